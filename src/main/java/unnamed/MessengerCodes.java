/*
 * Translates between messenger names and integer ids through two fixed maps. The name-to-id map
 * also has a "custom" entry at -1. The id-to-name map leaves that entry out, so id -1 has no name
 * there.
 */
package unnamed;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public abstract class MessengerCodes {
    public static final Map messengerIdsByName = MapsKt.mapOf(new Pair[]{new Pair("aim", 0), new Pair("googleTalk", 5), new Pair("icq", 6), new Pair("jabber", 7), new Pair("msn", 1), new Pair("netmeeting", 8), new Pair("qq", 4), new Pair("skype", 3), new Pair("yahoo", 2), new Pair("custom", -1)});
    public static final Map messengerNamesById = MapsKt.mapOf(new Pair[]{new Pair(0, "aim"), new Pair(5, "googleTalk"), new Pair(6, "icq"), new Pair(7, "jabber"), new Pair(1, "msn"), new Pair(8, "netmeeting"), new Pair(4, "qq"), new Pair(3, "skype"), new Pair(2, "yahoo")});

    // Unknown messengers keep their (custom) label; known ones are identified by id alone.
    public static Pair lookupMessengerId(String name, String customLabel) {
        Map map = messengerIdsByName;
        name.getClass();
        Integer id = (Integer) map.get(name);
        int messengerId = id != null ? id.intValue() : -1;
        // An unlisted name with label "Work" gives (-1, "Work"); with a null label it gives (-1,
        // name). A listed name gives its id and "".
        if (messengerId == -1) {
            if (customLabel != null) {
                name = customLabel;
            }
        } else {
            name = "";
        }
        return new Pair(Integer.valueOf(messengerId), name);
    }
}
