/*
 * Resolves animation parameters for one named scene, looked up by target, animator and parameter
 * name. The constructor decides once, through checkSystemScene, whether the scene exists as an XML
 * resource in the system package. If it does, every getParameter call delegates to AnimSceneEx;
 * otherwise SceneXmlLoader parses the scene XML into params and lookups stay local. A local value
 * is either a literal converted to the requested TypeValue or a resource reference resolved
 * through the context's Resources, and failures surface as ParameterInvalidException.
 */
package com.hihonor.hnanimscene;

import android.content.Context;
import android.content.res.Resources.NotFoundException;
import android.util.Log;
import android.view.animation.AnimationUtils;

import com.hihonor.android.content.res.AnimSceneEx;

import java.security.InvalidParameterException;
import java.util.HashMap;

import lombok.SneakyThrows;

import app.scene.SceneKey;
import app.scene.SceneXmlLoader;

/**
 * AnimScene provides "get" method to read parameter values of the current scene.
 */
public final class AnimScene {
    private Context context;
    private String sceneName;
    /**
     * Maps SceneKey to the raw string value. It is filled only when no system scene exists;
     * otherwise it stays null and getParameter never reads it.
     */
    private HashMap params;
    /**
     * A single lookup key reused by every getParameter call. Scene and level are fixed in the
     * constructor, while target, animator and parameter are overwritten on each call.
     */
    private SceneKey key;
    /**
     * Set once by checkSystemScene, and selects the branch getParameter takes for the life of the
     * object.
     */
    private boolean systemAvailable;

    /**
     * Construct a {@link AnimScene} through the context and scene name,
     * if the given context or scene name is invalid {@link ParameterInvalidException} will be thrown.
     *
     * @param context   Context to use
     * @param sceneName Scene name to check
     * @throws ParameterInvalidException If the given context or sceneName is invalid
     */
    public AnimScene(Context context, String sceneName) throws ParameterInvalidException {
        this.context = context;
        this.sceneName = sceneName;
        // Scene and level must match the keys SceneXmlLoader stores, since the HashMap lookup
        // depends on SceneKey equality.
        key = new SceneKey();
        key.setLevel("0");
        key.setScene(this.sceneName);
        try {
            // This must run first: when a system scene is found, params is left null and no XML is
            // parsed.
            checkSystemScene();
            if (!systemAvailable) {
                params = SceneXmlLoader.loadScene(this.context, this.sceneName);
                if (params == null) {
                    throw new ParameterInvalidException("The parsed xml content is empty!");
                }
            }
        } catch (ParameterInvalidException | NotFoundException e) {
            // NotFoundException from resource loading is rewrapped so callers handle only
            // ParameterInvalidException; the message is kept but the original cause is not
            // attached.
            throw new ParameterInvalidException(e.getMessage());
        }
    }

    /**
     * getIdentifier returns 0 when no XML resource of that name exists in the system package, so
     * any nonzero id marks the scene as system-provided.
     */
    private void checkSystemScene() {
        try {
            if (0 == context.getResources().getIdentifier(sceneName, "xml", "androidhnext")) {
                systemAvailable = false;
            } else {
                systemAvailable = true;
            }
        } catch (InvalidParameterException e) {
            Log.d("AnimScene", "invalid parameters: " + e.getMessage());
            systemAvailable = false;
        }
    }

    /**
     *  Returns the parameter value of the current scene as the specified type.
     *
     * @param target Target name as defined in the scene
     * @param animator animator name
     * @param parameter parameter name
     * @param typeValue parameter type as defined in the scene
     * @param <T> parameter class type
     * @return parameter value
     */
    @SneakyThrows
    public <T> T getParameter(String target, String animator, String parameter, TypeValue typeValue) {
        // @SneakyThrows lets the ParameterInvalidException thrown here escape without a throws
        // clause. The (T) casts are unchecked, so T must match typeValue: asking for TYPE_INT but
        // assigning the result to a String fails with ClassCastException at the call site.
        if (systemAvailable) {
            switch (typeValue) {
                case TYPE_STRING:
                    // The trailing argument 0 to 4 follows the TypeValue declaration order, from
                    // string through interpolator.
                    return (T) AnimSceneEx.getParameter(context, sceneName, target, animator, parameter, 0);
                case TYPE_INT:
                    return (T) AnimSceneEx.getParameter(context, sceneName, target, animator, parameter, 1);
                case TYPE_FLOAT:
                    return (T) AnimSceneEx.getParameter(context, sceneName, target, animator, parameter, 2);
                case TYPE_BOOLEAN:
                    return (T) AnimSceneEx.getParameter(context, sceneName, target, animator, parameter, 3);
                case TYPE_INTERPOLATOR:
                    return (T) AnimSceneEx.getParameter(context, sceneName, target, animator, parameter, 4);
                default:
                    throw new ParameterInvalidException("Invalid type value");
            }
        } else {
            // After these setters the key must equal a key in params, or the containsKey check
            // below rejects the request.
            key.setTarget(target);
            key.setAnimator(animator);
            key.setParameter(parameter);
            if (!params.containsKey(key)) {
                throw new ParameterInvalidException("No such parameters.");
            }
            boolean isAnimation = false;
            Object result = null;
            // A value without a colon is a literal converted in place, unless an interpolator is
            // requested. A value with a colon, or any interpolator request, is treated as a
            // resource reference. For example, "300" read as TYPE_INT is a literal, while
            // "pkg:integer/duration" is a reference.
            if (!(((String) params.get(key)).contains(":") || typeValue == TypeValue.TYPE_INTERPOLATOR)) {
                isAnimation = true;
            }
            if (isAnimation) {
                result = (String) params.get(key);
                switch (typeValue) {
                case TYPE_BOOLEAN:
                    try {
                        // Only the exact lowercase strings "true" and "false" are accepted; "TRUE"
                        // or "1" is rejected.
                        if (!((String) params.get(key)).equals("true") && !((String) params.get(key)).equals("false")) {
                            throw new ParameterInvalidException("parameter is not a boolean value, please check.");
                        } else {
                            result = Boolean.valueOf((String) params.get(key));
                        }
                    } catch (NotFoundException e) {
                        throw new ParameterInvalidException(e.getMessage());
                    }
                    break;
                case TYPE_FLOAT:
                    try {
                        // Float.valueOf accepts forms such as "0.5" or "1e3"; anything else
                        // becomes a ParameterInvalidException.
                        result = Float.valueOf((String) params.get(key));
                    } catch (NumberFormatException e) {
                        throw new ParameterInvalidException("NumberFormatException: " + e.getMessage());
                    } catch (ClassCastException e) {
                        throw new ParameterInvalidException("ClassCastException: " + e.getMessage());
                    } catch (NotFoundException e) {
                        throw new ParameterInvalidException(e.getMessage());
                    }
                    break;
                case TYPE_INT:
                    try {
                        // A "0x" prefix is parsed as hexadecimal, so "0x1F" gives 31. The check is
                        // case-sensitive, so "0X1F" reaches Integer.valueOf and fails.
                        // "0xFFFFFFFF" exceeds int range and also fails.
                        if (((String)result).startsWith("0x")) {
                            String subString = ((String) params.get(key)).substring(2);
                            int intResult = Integer.parseInt(subString, 16);
                            result = Integer.valueOf(intResult);
                        } else {
                            result = Integer.valueOf((String) params.get(key));
                        }
                    } catch (NotFoundException e) {
                        throw new ParameterInvalidException(e.getMessage());
                    } catch (NumberFormatException e) {
                        throw new ParameterInvalidException("NumberFormatException: " + e.getMessage());
                    } catch (ClassCastException e) {
                        throw new ParameterInvalidException("ClassCastException: " + e.getMessage());
                    }
                    break;
                case TYPE_STRING:
                    // Strings are returned as stored, with no conversion.
                    break;
                default:
                    throw new ParameterInvalidException("Invalid type value");
                }
                return (T) result;
            }
            // A reference must split on ':' and '/' into exactly three parts: package, type and
            // name. For example, "pkg:integer/duration" gives ["pkg", "integer", "duration"],
            // while an interpolator value without a colon, such as "linear", yields one part and
            // is rejected.
            String[] split = ((String) params.get(key)).split("[:/]");
            if (split == null || split.length != 3) {
                throw new ParameterInvalidException("Incorrect parameter name.");
            }
            int resId;
            if (systemAvailable) {
                resId = context.getResources().getIdentifier(split[2], split[1], split[0]);
            } else {
                // The package part is ignored here; the type and name are resolved in the app's
                // own package.
                resId = context.getResources().getIdentifier(split[2], split[1], context.getPackageName());
            }
            // getIdentifier returns 0 when no resource matches that name and type.
            if (resId == 0) {
                throw new ParameterInvalidException("get error resId = 0, please check parameter format");
            }
            switch (typeValue) {
                case TYPE_BOOLEAN:
                    try {
                        // Each type is read with the matching Resources getter, and a
                        // NotFoundException from it is rewrapped.
                        result = new Boolean(context.getResources().getBoolean(resId));
                    } catch (NotFoundException e) {
                        throw new ParameterInvalidException(e.getMessage());
                    }
                    break;
                case TYPE_FLOAT:
                    try {
                        float temp = context.getResources().getFloat(resId);
                        result = new Float(temp);
                    } catch (NotFoundException | NumberFormatException e) {
                        throw new ParameterInvalidException(e.getMessage());
                    }
                    break;
                case TYPE_INT:
                    try {
                        int temp = context.getResources().getInteger(resId);
                        result = new Integer(temp);
                    } catch (NotFoundException e) {
                        throw new ParameterInvalidException(e.getMessage());
                    }
                    break;
                case TYPE_STRING:
                    try {
                        result = context.getResources().getString(resId);
                    } catch (NotFoundException e) {
                        throw new ParameterInvalidException(e.getMessage());
                    }
                    break;
                case TYPE_INTERPOLATOR:
                    try {
                        // Interpolators are only resolved through a resource reference, inflated
                        // from the referenced XML by AnimationUtils.
                        result = AnimationUtils.loadInterpolator(context, resId);
                    } catch (NotFoundException e) {
                        throw new ParameterInvalidException(e.getMessage());
                    }
                    break;
                default:
                    throw new ParameterInvalidException("Invalid type value");
            }
            return (T) result;
        }
    }

    /**
     * The requested result type. Its numeric codes match the last argument passed to
     * AnimSceneEx.getParameter in the system branch.
     */
    public enum TypeValue {
        TYPE_STRING(0),
        TYPE_INT(1),
        TYPE_FLOAT(2),
        TYPE_BOOLEAN(3),
        TYPE_INTERPOLATOR(4);

        private TypeValue(int v) {
            value = v;
        }

        private int value;
    }
}
