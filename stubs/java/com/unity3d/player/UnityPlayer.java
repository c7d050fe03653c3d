package com.unity3d.player;

/**
 * Stand-in for the Unity engine, which loads this SDK as a plug-in: a message to a game object
 * is printed instead of delivered.
 */
public class UnityPlayer {

    public static void UnitySendMessage(String obj, String method, String arg) {
        System.out.println("UnitySendMessage " + obj + "." + method + "(" + arg + ")");
    }
}
