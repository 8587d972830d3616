package com.kg.v1.player.design;

import android.os.Message;

/**
 * The arguments that go with a player event: an int and a bool argument (a screen toggle's mode
 * and landscape flag) and, for events from outside the player, the message that carries them.
 */
public class PlayerMessage {

    private int intArg;
    private boolean boolArg;
    private Message message;

    public void setIntArg(int intArg) {
        this.intArg = intArg;
    }

    public void setScreenMode(int screenMode) {
        setIntArg(screenMode);
    }

    public boolean getBoolArg() {
        return boolArg;
    }

    public void setBoolArg(boolean boolArg) {
        this.boolArg = boolArg;
    }

    public void setLandscape(boolean landscape) {
        setBoolArg(landscape);
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }
}
