/* Stand-in for the Unity engine's player: keeps each message sent to the game's objects. */
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static final List<String[]> messages = new ArrayList<String[]>();

    /**
     * Unity calls the named method on the game object; this stub only records the message.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(new String[] {gameObject, method, message});
    }
}
