package model;

import java.util.Objects;

/**
 * One row of a connection help page. The type selects the row layout: 1 network warning, 2 video
 * with its title, 3 to 6 numbered steps, 7 FAQ link, 8 to 10 wired steps. Steps that show a picture
 * or a tip carry their resource ids; the video row says whether it shows the laptop video.
 */
public class ConnectStep {
    private final int type;

    private int step;

    private int textResId;

    private int imageResId;

    private boolean isMatebookVideo;

    public ConnectStep(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getStep() {
        return step;
    }

    public void setStepNumber(int step) {
        this.step = step;
    }

    public int getTextResId() {
        return textResId;
    }

    public void setTextRes(int textResId) {
        this.textResId = textResId;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageRes(int imageResId) {
        this.imageResId = imageResId;
    }

    public boolean isMatebookVideo() {
        return isMatebookVideo;
    }

    public void setMatebookVideo(boolean isMatebookVideo) {
        this.isMatebookVideo = isMatebookVideo;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ConnectStep)) {
            return false;
        }
        ConnectStep that = (ConnectStep) other;
        return type == that.type && step == that.step && textResId == that.textResId
                && imageResId == that.imageResId && isMatebookVideo == that.isMatebookVideo;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, step, textResId, imageResId, isMatebookVideo);
    }
}
