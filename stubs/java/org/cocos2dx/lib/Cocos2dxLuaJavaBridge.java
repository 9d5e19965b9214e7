package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the game engine's Lua bridge: no Lua runs here, so the call goes to the device log.
 */
public class Cocos2dxLuaJavaBridge {
    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i("Cocos2dxLuaJavaBridge", "callLuaFunctionWithString " + luaFunctionId + " " + value);
        return 0;
    }
}
