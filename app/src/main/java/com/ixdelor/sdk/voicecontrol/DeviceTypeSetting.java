/*
 * Holds one static table per language, mapping regular-expression type words to lists of rctype
 * names. Both tables are built once when the class loads and are shared by every caller, and
 * getDeviceTypes picks one by the lan code. Every key begins and ends with .*, so it must match
 * the whole command and fires wherever its word appears. The returned map holds the stored lists
 * themselves, not copies.
 */
package com.ixdelor.sdk.voicecontrol;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Type-word patterns mapped to rctype names: EnglishTypes for lan 1, else ChineseTypes.
 */
class DeviceTypeSetting {
    /**
     * Built once and never copied here, so a caller that edits the returned map or one of its
     * lists changes it for every later command.
     */
    private static final Map<String, List<String>> CHINESE = new ChineseTypes();
    private static final Map<String, List<String>> ENGLISH = new EnglishTypes();

    /**
     * Only lan 1 selects English; 0, 2, negatives or any other value get the Chinese table, so lan
     * 2 returns CHINESE.
     */
    static Map<String, List<String>> getDeviceTypes(int lan) {
        if (lan == 1) {
            return ENGLISH;
        }
        return CHINESE;
    }

    /**
     * Chinese keyword patterns mapped to rctype names. Insertion order is kept, so the collected types
     * follow this order. A command can match several keys, and their lists are joined. For example,
     * "插座开关" yields POWERCONTROL1 twice.
     */
    private static class ChineseTypes extends LinkedHashMap<String, List<String>> {
        ChineseTypes() {
            // The leading and trailing .* let the word sit anywhere, so "打开客厅灯" matches this key.
            this.put(".*灯.*", new ArrayList<String>() {
                {
                    this.add("light1");
                    this.add("light2");
                    this.add("light3");
                    this.add("light7");
                    this.add("light8");
                    this.add("light5");
                    this.add("light6");
                    this.add("light9");
                    this.add("light10");
                    this.add("ZVITATION");
                    this.add("COMMONLIGHT");
                }
            });
            // Keep these three in step with the tail of the 开关 list, which repeats them.
            this.put(".*插座.*", new ArrayList<String>() {
                {
                    this.add("POWERCONTROL1");
                    this.add("POWERCONTROL_V2");
                    this.add("IRMOTE_PLUG");
                }
            });
            // The 电视 and 机顶盒 keys are independent, so "电视机顶盒" matches both and yields D_TV, then
            // D_STB.
            this.put(".*电视.*", new ArrayList<String>() {
                {
                    this.add("D_TV");
                }
            });
            this.put(".*机顶盒.*", new ArrayList<String>() {
                {
                    this.add("D_STB");
                }
            });
            this.put(".*风扇.*", new ArrayList<String>() {
                {
                    this.add("D_DJ");
                }
            });
            this.put(".*DVD.*", new ArrayList<String>() {
                {
                    this.add("D_DVD");
                }
            });
            this.put(".*空调.*", new ArrayList<String>() {
                {
                    this.add("D_AIRCION");
                }
            });
            // "总开关" and "分开关" are excluded. A character must come before "开关", and the leading pad
            // space provides one at the start of the command.
            this.put(".*[^总分]开关.*", new ArrayList<String>() {
                {
                    // The list keeps its written order: four-gang, then one, three and two. A
                    // caller walking it in order meets WallSwitch4 before WallSwitch1.
                    this.add("WallSwitch4");
                    this.add("WallSwitch1");
                    this.add("WallSwitch3");
                    this.add("WallSwitch2");
                    this.add("WallSwitch4s");
                    this.add("WallSwitch1s");
                    this.add("WallSwitch3s");
                    this.add("WallSwitch2s");
                    this.add("SmartWallSwitch4");
                    this.add("SmartWallSwitch1");
                    this.add("SmartWallSwitch3");
                    this.add("SmartWallSwitch2");
                    this.add("SmartWallSwitch4s");
                    this.add("SmartWallSwitch1s");
                    this.add("SmartWallSwitch3s");
                    this.add("SmartWallSwitch2s");
                    // These are the socket types, repeated from the 插座 key so that "开关" alone also
                    // reaches sockets.
                    this.add("POWERCONTROL1");
                    this.add("POWERCONTROL_V2");
                    this.add("IRMOTE_PLUG");
                }
            });
            // Covers 纱帘, 布帘 and 窗帘. matchDevice removes "纱帘"/"布帘" once a low-byte-0x42 device is
            // named.
            this.put(".*[纱布窗]帘.*", new ArrayList<String>() {
                {
                    // One list serves all three curtain words, so "纱帘" selects the same rctypes as
                    // "窗帘" until matchDevice trims the command.
                    this.add("CURTAIN");
                    this.add("CURTAIN_DIRECT");
                    this.add("CURTAIN_YUANHANG");
                    this.add("CURTAIN_DUPLEX");
                    this.add("WARM_CURTAIN");
                    this.add("SHEER_CURTAIN");
                    this.add("CURTAIN_TMALL_ELECT");
                }
            });
            // Matches any command that contains "防" anywhere.
            this.put(".*防.*", new ArrayList<String>() {
                {
                    // 防 also appears in the action words 布防 and 撤防, so every arm or disarm command
                    // adds D_Defense, as does any other word containing 防.
                    this.add("D_Defense");
                }
            });
            this.put(".*投影仪.*", new ArrayList<String>() {
                {
                    this.add("TOUYINGYI");
                }
            });
            this.put(".*排插.*", new ArrayList<String>() {
                {
                    // 排插 does not contain 插座, so a power-strip command pulls in the socket types
                    // only if it also says 插座.
                    this.add("SMARTPOWERSTRIP");
                }
            });
            this.put(".*锁.*", new ArrayList<String>() {
                {
                    // 锁 also matches inside the action word 开锁, so any unlock command selects both
                    // lock types.
                    this.add("GATEWAY_LOCK");
                    this.add("SMART_LOCK");
                }
            });
            // "窗" must be followed by a character other than "帘", so windows and curtains stay
            // apart. The trailing pad space covers a "窗" that ends the command.
            this.put(".*窗[^帘].*", new ArrayList<String>() {
                {
                    // "打开窗户" matches here, since 户 follows 窗, but not the curtain key; "打开窗帘"
                    // matches only the curtain key.
                    this.add("Window_wifi");
                }
            });
        }
    }

    /**
     * English patterns for lan 1. A keyword needs whitespace before it and whitespace or "." after it,
     * so "light" does not match inside "lightning". The spaces that setMsg adds let the first and last
     * word match.
     */
    private static class EnglishTypes extends LinkedHashMap<String, List<String>> {
        /**
         * The patterns are lower-case and Java regex matching is case-sensitive, so "TV" matches
         * only if the command is lower-cased before matching.
         */
        EnglishTypes() {

            put(".*\\slight[\\s\\.].*", new ArrayList<String>() {{
                add("light1");
                add("light2");
                add("light3");
                add("light7");
                add("light8");
                add("light5");
                add("light6");
                add("light9");
                add("light10");
                add("ZVITATION");
                add("COMMONLIGHT");
            }});
            put(".*\\ssocket[\\s\\.].*", new ArrayList<String>() {{
                add("POWERCONTROL1");
                add("POWERCONTROL_V2");
                add("IRMOTE_PLUG");

            }});
            // tv and box are separate keys, so "turn on tv box ." yields D_TV, then D_STB.
            put(".*\\stv[\\s\\.].*", new ArrayList<String>() {{
                add("D_TV");
            }});
            put(".*\\sbox[\\s\\.].*", new ArrayList<String>() {{
                add("D_STB");
            }});
            put(".*\\sfan[\\s\\.].*", new ArrayList<String>() {{
                add("D_DJ");
            }});
            put(".*\\sdvd[\\s\\.].*", new ArrayList<String>() {{
                add("D_DVD");
            }});
            put(".*\\sair[\\s\\.].*", new ArrayList<String>() {{
                add("D_AIRCION");
            }});
            put(".*\\sswitch[\\s\\.].*", new ArrayList<String>() {{
                add("WallSwitch4");
                add("WallSwitch1");
                add("WallSwitch3");
                add("WallSwitch2");
                add("WallSwitch4s");
                add("WallSwitch1s");
                add("WallSwitch3s");
                add("WallSwitch2s");
                add("SmartWallSwitch4");
                add("SmartWallSwitch1");
                add("SmartWallSwitch3");
                add("SmartWallSwitch2");
                add("SmartWallSwitch4s");
                add("SmartWallSwitch1s");
                add("SmartWallSwitch3s");
                add("SmartWallSwitch2s");
                add("POWERCONTROL1");
                add("POWERCONTROL_V2");
                add("IRMOTE_PLUG");
            }});
            put(".*\\scurtain[\\s\\.].*", new ArrayList<String>() {{
                add("CURTAIN");
                add("CURTAIN_DIRECT");
                add("CURTAIN_YUANHANG");
                add("CURTAIN_DUPLEX");
                add("WARM_CURTAIN");
                add("SHEER_CURTAIN");
                add("CURTAIN_TMALL_ELECT");
            }});
            // Unlike the Chinese 防 key, this needs the whole word defense, so the action words arm
            // and disarm alone never add D_Defense.
            put(".*\\sdefense[\\s\\.].*", new ArrayList<String>() {{
                add("D_Defense");
            }});
            put(".*\\sprojector[\\s\\.].*", new ArrayList<String>() {{
                add("TOUYINGYI");
            }});
            // Each \s allows exactly one whitespace character, so "smart  power strip" with two
            // spaces, or "power strip" alone, does not match.
            put(".*\\ssmart\\spower\\sstrip[\\s\\.].*", new ArrayList<String>() {{
                add("SMARTPOWERSTRIP");
            }});
            // The \s before lock needs whitespace right before the word, so "unlock" alone selects
            // no lock types, while "unlock the lock" does.
            put(".*\\slock[\\s\\.].*", new ArrayList<String>() {{
                add("GATEWAY_LOCK");
                add("SMART_LOCK");
            }});
            // Here the word boundaries already keep window and curtain apart, which the Chinese
            // key needs 窗[^帘] to do.
            put(".*\\swindow[\\s\\.].*", new ArrayList<String>() {{
                add("Window_wifi");
            }});
        }
    }
}
