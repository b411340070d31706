package com.daltatec.w4.lejuquickmhzt;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** Starts the game as the launcher does and reads what the Unity engine stand-in received. */
public final class GameTestSupport {

    private GameTestSupport() {
    }

    public static MainActivity startGame() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Each message as "GameMain.method(text)", oldest first. */
    public static List<String> unityMessages() {
        return ShadowLog.getLogsForTag(UnityPlayer.TAG).stream()
                .map(item -> item.msg).filter(msg -> msg.startsWith("GameMain."))
                .collect(Collectors.toList());
    }
}
