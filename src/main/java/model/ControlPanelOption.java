package model;

/**
 * A row of the projection control panel: its title and icon, the row's view type (1 privacy
 * switch, 2 projection mode, 3 touch pad, 4 adjust ratio, 5 audio route) and an optional subtitle.
 */
public class ControlPanelOption {
    private final int titleRes;

    private final int iconRes;

    private int viewType;

    private int subtitleRes;

    public ControlPanelOption(int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getSubtitleRes() {
        return subtitleRes;
    }

    public void setSubtitleRes(int subtitleRes) {
        this.subtitleRes = subtitleRes;
    }

}
