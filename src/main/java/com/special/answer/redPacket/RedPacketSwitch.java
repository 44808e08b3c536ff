package com.special.answer.redPacket;

/**
 * Whether the in-app red packet popup may show at all: always, unless RedPacketManager was started
 * (new version) and the newbie task is still ahead of the player.
 */
public class RedPacketSwitch {

    public static boolean isOpen() {
        return RedPacketManager.isTaskPassed();
    }
}
