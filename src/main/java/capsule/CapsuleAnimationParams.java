/*
 * Holds the start and end values of one panel-to-capsule animation as plain fields with getters
 * and setters. Nothing is validated, so unset arrays stay null and unset numbers stay 0.
 */
package capsule;

/**
 * The start and end of the panel-to-capsule animation: the panel's size and translation, the
 * panel content's alpha, the capsule icon's alpha and offset, and the background color.
 */
public class CapsuleAnimationParams {
    /**
     * The four int array fields store the caller's array itself, and their getters hand back that
     * same array, so changing the array afterwards changes these params.
     */
    private int[] startSize;

    private int[] endSize;

    private int[] startTranslation;

    private int[] endTranslation;

    /**
     * Written through setStartAlpha and setEndAlpha rather than through setters carrying the child
     * name.
     */
    private float startChildAlpha;

    private float endChildAlpha;

    private float startIconAlpha;

    private float endIconAlpha;

    /**
     * Colors start at 0 when never set, as the other numeric fields do.
     */
    private int startBgColor;

    private int endBgColor;

    /**
     * Read back through getStartIconTranslation and getEndIconTranslation.
     */
    private int[] startIconOffset;

    private int[] endIconOffset;

    public int[] getStartSize() {
        return startSize;
    }

    public void setStartSize(int[] startSize) {
        this.startSize = startSize;
    }

    public int[] getEndSize() {
        return endSize;
    }

    public void setEndSize(int[] endSize) {
        this.endSize = endSize;
    }

    public int[] getStartTranslation() {
        return startTranslation;
    }

    public void setStartTranslation(int[] startTranslation) {
        this.startTranslation = startTranslation;
    }

    public int[] getEndTranslation() {
        return endTranslation;
    }

    public void setEndTranslation(int[] endTranslation) {
        this.endTranslation = endTranslation;
    }

    public float getStartChildAlpha() {
        return startChildAlpha;
    }

    /**
     * Sets startChildAlpha, the value getStartChildAlpha returns.
     */
    public void setStartAlpha(float startChildAlpha) {
        this.startChildAlpha = startChildAlpha;
    }

    public float getEndChildAlpha() {
        return endChildAlpha;
    }

    public void setEndAlpha(float endChildAlpha) {
        this.endChildAlpha = endChildAlpha;
    }

    public float getStartIconAlpha() {
        return startIconAlpha;
    }

    public void setStartIconAlpha(float startIconAlpha) {
        this.startIconAlpha = startIconAlpha;
    }

    public float getEndIconAlpha() {
        return endIconAlpha;
    }

    public void setEndIconAlpha(float endIconAlpha) {
        this.endIconAlpha = endIconAlpha;
    }

    public int getStartBgColor() {
        return startBgColor;
    }

    public void setStartBgColor(int startBgColor) {
        this.startBgColor = startBgColor;
    }

    public int getEndBgColor() {
        return endBgColor;
    }

    public void setEndBgColor(int endBgColor) {
        this.endBgColor = endBgColor;
    }

    /**
     * Returns startIconOffset as stored by setStartIconOffset.
     */
    public int[] getStartIconTranslation() {
        return startIconOffset;
    }

    public void setStartIconOffset(int[] startIconOffset) {
        this.startIconOffset = startIconOffset;
    }

    /**
     * Returns endIconOffset as stored by setEndIconOffset.
     */
    public int[] getEndIconTranslation() {
        return endIconOffset;
    }

    public void setEndIconOffset(int[] endIconOffset) {
        this.endIconOffset = endIconOffset;
    }
}
