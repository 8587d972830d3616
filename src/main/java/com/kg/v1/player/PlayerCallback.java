package com.kg.v1.player;

public interface PlayerCallback {

    int COMMAND_1 = 1;
    int COMMAND_2 = 2;
    int COMMAND_3 = 3;
    int COMMAND_4 = 4;
    int COMMAND_5 = 5;
    int COMMAND_6 = 6;
    int COMMAND_RETRY = 7;
    int COMMAND_SHARE_PYQ = 8;
    int COMMAND_SHARE_WX = 9;
    int COMMAND_SHARE_SINA = 10;
    int COMMAND_11 = 11;
    int COMMAND_12 = 12;

    /**
     * Takes one of the COMMAND_ constants. The header view sends COMMAND_RETRY and COMMAND_SHARE_WX.
     */
    public int simpleCommand(int command);
}
