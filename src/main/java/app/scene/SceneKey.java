/*
 * Holds the five strings that locate one animation parameter (scene, level, target, animator and
 * parameter) and serves as a HashMap key, with equals and hashCode based on those values. The
 * setters let SceneXmlLoader update one level of the path at a time and then copy the result into
 * a fresh key.
 */
package app.scene;

import java.util.Objects;

public final class SceneKey {
    private String scene;

    private String level;

    private String target;

    private String animator;

    private String parameter;

    public SceneKey() {
    }

    public SceneKey(String scene, String level, String target, String animator, String parameter) {
        this.scene = scene;
        this.level = level;
        this.target = target;
        this.animator = animator;
        this.parameter = parameter;
    }

    public final String getScene() {
        return scene;
    }

    public final String getLevel() {
        return level;
    }

    public final String getTarget() {
        return target;
    }

    public final String getAnimator() {
        return animator;
    }

    public final String getParameter() {
        return parameter;
    }

    public final void setScene(String scene) {
        this.scene = scene;
    }

    public final void setLevel(String level) {
        this.level = level;
    }

    public final void setTarget(String target) {
        this.target = target;
    }

    public final void setAnimator(String animator) {
        this.animator = animator;
    }

    public final void setParameter(String parameter) {
        this.parameter = parameter;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SceneKey.class != obj.getClass()) {
            return false;
        }
        SceneKey tmp = (SceneKey)obj;
        // Calls equals on each field of this key, so all five fields of the receiving key must be
        // non-null for the comparison to complete.
        return scene.equals(tmp.scene) && level.equals(tmp.level) && target.equals(tmp.target) && animator.equals(tmp.animator) && parameter.equals(tmp.parameter);
    }

    @Override
    public final int hashCode() {
        // Uses the same five fields as equals, which keeps equal keys in the same hash bucket.
        return Objects.hash(scene, level, target, animator, parameter);
    }
}
