// Stand-in for the Unity engine's UnityPlayer (the game engine is not part of this build).
// UnitySendMessage prints each message as a line "UnitySendMessage <object> <method> <param>"
// and keeps "<object> <method> <param>" in `messages` for the tests and the example host.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public static void UnitySendMessage(String obj, String method, String param) {
        String line = obj + " " + method + " " + param;
        messages.add(line);
        System.out.println("UnitySendMessage " + line);
    }
}
