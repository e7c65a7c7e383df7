/*
 * Loads an animation scene from an XML resource named after the scene and turns it into a map from
 * SceneKey to each parameter's val string. loadScene resolves the resource id and opens a parser,
 * which it closes after parseScene returns or throws. XML and I/O errors become
 * Resources.NotFoundException. parseScene walks the start tags in document order and uses the
 * previous tag to enforce the nesting scene, level, target, animator, parameter. At each parameter
 * tag it stores an entry under the current path.
 */
package app.scene;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.hihonor.hnanimscene.ParameterInvalidException;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class SceneXmlLoader {
    public static HashMap loadScene(Context context, String scene) throws ParameterInvalidException {
        try {
            int id = context.getResources()
                    .getIdentifier(scene, "xml", context.getPackageName());
            XmlResourceParser parser = context.getResources().getXml(id);
            try {
                return parseScene(parser, scene);
            } finally {
                parser.close();
            }
        } catch (XmlPullParserException | IOException e) {
            throw new Resources.NotFoundException("Can't load animation scene " + scene);
        }
    }

    private static HashMap parseScene(XmlResourceParser parser, String scene)
            throws ParameterInvalidException, IOException, XmlPullParserException {
        // Depth at which parsing starts; the loop stops at the end tag back at this depth.
        int sceneDepth = parser.getDepth();
        HashMap animMap = new HashMap<SceneKey, String>();
        // One mutable key holds the current path. Each stored entry is a copy, so later setLevel
        // or setTarget calls leave keys already in the map unchanged.
        SceneKey key = new SceneKey();
        // Starts as scene, so a first level tag is accepted even when no scene tag precedes it.
        String lastStartTag = "scene";
        String name;
        int type;
        // Walk the start tags until the closing tag at the starting depth or the end of the document
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > sceneDepth)
                && type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            String tagName = parser.getName();
            // Any tag other than these five throws, so an unknown element aborts the whole load.
            switch (tagName) {
                case "scene":
                    key.setScene(scene);
                    lastStartTag = tagName;
                    break;
                case "level":
                    // A level may follow scene or the last parameter of a previous level, which
                    // admits sibling levels. End tags are not tracked, so structure is checked
                    // only by the order of start tags.
                    if (lastStartTag.equals("scene") || lastStartTag.equals("parameter")) {
                        name = readNameAttr(parser);
                        if (name == null) {
                            throw new ParameterInvalidException("parser error, lack of level" +
                                    " name attr");
                        }
                        key.setLevel(name);
                        lastStartTag = tagName;
                    } else {
                        throw new ParameterInvalidException("parser error, " +
                                "invalid structure");
                    }
                    break;
                case "target":
                    if (lastStartTag.equals("level") || lastStartTag.equals("parameter")) {
                        name = readNameAttr(parser);
                        if (name == null) {
                            throw new ParameterInvalidException("parser error, lack of target" +
                                    " name attr");
                        }
                        key.setTarget(name);
                        lastStartTag = tagName;
                    } else {
                        throw new ParameterInvalidException("parser error, " +
                                "invalid structure");
                    }
                    break;
                case "animator":
                    if (lastStartTag.equals("target") || lastStartTag.equals("parameter")) {
                        name = readNameAttr(parser);
                        if (name == null) {
                            throw new ParameterInvalidException("parser error, lack of animator" +
                                    " name attr");
                        }
                        key.setAnimator(name);
                        lastStartTag = tagName;
                    } else {
                        throw new ParameterInvalidException("parser error, " +
                                "invalid structure");
                    }
                    break;
                case "parameter":
                    if (lastStartTag.equals("animator") || lastStartTag.equals("parameter")) {
                        name = readNameAttr(parser);
                        String val = parser.getAttributeValue(null, "val");
                        if (val == null) {
                            Log.e("AnimSceneUtil", "parser incorrectly,"
                                    + " the val attr doesn't exist in "
                                    + "this tag " + parser.getName());
                        }
                        // Both attributes are required. readNameAttr has already logged a missing
                        // name.
                        if (name == null || val == null) {
                            throw new ParameterInvalidException("parser error, " +
                                    "lack of parameter name or value attr");
                        }
                        key.setParameter(name);
                        // For example, scene s with level a, target b, animator c and parameter d
                        // with val 1 stores key (s, a, b, c, d) mapped to 1. The next parameter
                        // reuses s, a, b and c.
                        animMap.put(new SceneKey(key.getScene(),
                                        key.getLevel(), key.getTarget(), key.getAnimator(),
                                        key.getParameter()),
                                val);
                        lastStartTag = tagName;
                    } else {
                        throw new ParameterInvalidException("parser error, " +
                                "invalid structure");
                    }
                    break;
                default:
                    throw new ParameterInvalidException("parser error, invalid tag");
            }
        }
        // The last start tag must be a parameter, so a scene that ends at a level, target or
        // animator is rejected.
        if (!lastStartTag.equals("parameter")) {
            throw new ParameterInvalidException("parser error, invalid structure");
        }
        return animMap.isEmpty() ? null : animMap;
    }

    /**
     * Reads the name attribute and logs when it is absent. It returns null so that each caller
     * throws its own message.
     */
    private static String readNameAttr(XmlResourceParser parser) {
        String name = parser.getAttributeValue(null, "name");
        if (name == null) {
            Log.e("AnimSceneUtil", "parser incorrectly,"
                    + " the name attr doesn't exist "
                    + "in this tag " + parser.getName());
        }
        return name;
    }
}
