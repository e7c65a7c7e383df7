/*
 * Stand-in for the projection service's API (DialogInfo), which the projection service app ships with its
 * client: the button a user pressed in a service dialog (type 2: 2 cancel, 3 continue, 4 exit).
 */
package com.hihonor.android.airsharing.api;

import android.os.Parcel;
import android.os.Parcelable;

public class DialogInfo implements Parcelable {
    public static final Creator<DialogInfo> CREATOR = new Creator<DialogInfo>() {
        @Override
        public DialogInfo createFromParcel(Parcel in) {
            DialogInfo value = new DialogInfo();
            value.dialogType = in.readInt();
            value.buttonClickEvent = in.readInt();
            return value;
        }

        @Override
        public DialogInfo[] newArray(int size) {
            return new DialogInfo[size];
        }
    };

    private int dialogType;

    private int buttonClickEvent;

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public int getButtonClickEvent() {
        return buttonClickEvent;
    }

    public void setButtonClickEvent(int buttonClickEvent) {
        this.buttonClickEvent = buttonClickEvent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(dialogType);
        out.writeInt(buttonClickEvent);
    }
}
