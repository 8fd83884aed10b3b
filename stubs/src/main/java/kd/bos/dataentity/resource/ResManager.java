/*
 * Stand-in for the Kingdee EBG platform class ResManager: the host's resource manager,
 * which here answers the given text itself, formatted with the arguments when there are any.
 */
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String key, String project, Object... args) {
        return args == null || args.length == 0 ? text : String.format(text, args);
    }
}
