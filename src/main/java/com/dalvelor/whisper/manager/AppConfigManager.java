/*
 * Holds process-wide app configuration in one shared AppConfigManager object, reached through
 * Companion.getInstance. Static initialization builds that object eagerly, and its constructor
 * creates a lazily opened database handle and probes Build properties to set an emulator flag. The
 * object carries fixed tables built from literals (a special-character table, a long string list
 * returned by getFiltering, an 18-entry list returned by getAreaList, default UserState limits)
 * and slots that callers fill later (the activity, the app version, a callback, replacement words,
 * banned macros). init must run before getActivity, and a version must be assigned before
 * getAppVersion, or those getters throw. startVersion attaches a Firebase Realtime Database
 * listener to a version node, and every list getter returns the stored list itself, so in-place
 * edits reach all readers.
 */
package com.dalvelor.whisper.manager;

import android.os.Build;

import com.dalvelor.whisper.model.AppVersion;
import com.dalvelor.whisper.model.ReplaceWord;
import com.dalvelor.whisper.model.SpecialCharacter;
import com.dalvelor.whisper.model.UsageLimit;
import com.dalvelor.whisper.model.UserBusy;
import com.dalvelor.whisper.model.UserQuery;
import com.dalvelor.whisper.model.UserState;
import com.dalvelor.whisper.room.AppDatabase;
import com.dalvelor.whisper.room.entity.Ad;
import com.dalvelor.whisper.room.entity.BannedMacro;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

/**
 * The constructor is private and the static instance initializer is its only caller, so other
 * classes reach this state through Companion.getInstance rather than building their own copy.
 * Implementing KoinComponent lets getKoin hand out the Koin container. Fields fall into three
 * groups: tables filled from literals when the object is built, slots that stay empty or null
 * until callers set them, and the emulator flag that the constructor computes once. Static members
 * (the URL constants, Companion, instance and adList) belong to the class rather than to any one
 * manager.
 */
public final class AppConfigManager implements KoinComponent {

    /**
     * As compile-time constants, the three URL strings are copied into every class that reads
     * them. After changing a value, rebuild those reading classes as well, or they keep serving
     * the old string while this class holds the new one.
     */
    public static final String URL_LOCATION_INFO = "https://blog.example/app/11";
    public static final String URL_PRIVATE_POLICY = "http://m.blog.example/app/3";
    public static final String URL_SERVICE_INFO = "http://m.blog.example/app/2";

    /**
     * No initializer gives this slot a value, so it holds null until setVersionListener runs.
     * Unlike the other setters, setVersionListener does no null check, so null can also be written
     * back later to clear the slot, and any reader must test for null before calling through it.
     */
    private PassCallback versionListener;

    private static final String SAVED_CURRENT = "SAVED_CURRENT";
    private static final String SAVED_CURRENT_DEV = "SAVED_CURRENT_DEV";

    /**
     * Holds a Kotlin Lazy whose initializer is a DatabaseProvider built in the constructor. The
     * first getValue call runs that initializer and stores its result, and each later call returns
     * the same stored object. It is final, so the constructor assigns it exactly once, after the
     * literal-based field initializers below have already run.
     */
    private final Lazy databaseDelegate;

    /**
     * Starts false through this initializer. Only the constructor's Build probe can raise it to
     * true, and only setEmulator can change it afterwards. The probe never lowers it, so a true
     * result holds until setEmulator is called.
     */
    private boolean isEmulator = false;

    /**
     * This field is public and non-final, so any class may assign it directly as well as through
     * setAppVersion. No initializer sets it, so it stays null from construction until the first
     * such write. While it is null, getAppVersion throws instead of returning null, but a direct
     * read of the field simply yields null.
     */
    public AppVersion appVersion;

    /**
     * This list of lists starts empty and has no setter. Callers fill it through the object that
     * getBannedMacro returns, and that getter hands out this same list, so an inner list added by
     * one caller is seen by every other caller. How BannedMacro entries are grouped into inner
     * lists, and in what order, is decided entirely by the code that fills it.
     */
    private final List<List<BannedMacro>> bannedMacro = new ArrayList<>();

    /**
     * The table has 72 entries in a fixed order. First comes one entry with an empty key and 29
     * single-character variants, one of which is a space. Next are 24 letter keys built with 49 as
     * the third argument, then digits "1" to "0", then all 26 letters again, then "10" to "20"
     * with two variants each. Letter keys appear in both groups. A lookup by key can therefore
     * match two entries, and if the consumer stops at the first match, the 49 group wins. The
     * entries with priority 50 take the class default.
     */
    private List<SpecialCharacter> specialCharacterList =
            CollectionsKt.mutableListOf(new SpecialCharacter[]{
                    new SpecialCharacter(""
                            , CollectionsKt.mutableListOf(new String[]{"\u2026", ",", "/", "?", "[", "]", "-", "_", "+", "=", "!", "@", "#", "$", "%",
                                    "^", "&", "*", "(", ")", " ", "{", "}", "|", "`", "~", "<", ">", "."})
                            , 48
                    ),
                    new SpecialCharacter("a", CollectionsKt.mutableListOf(new String[]{"\uc5d0\uc774", "\uc560\uc774"}), 49),
                    new SpecialCharacter("b", CollectionsKt.mutableListOf(new String[]{"\ube44"}), 49),
                    new SpecialCharacter("c", CollectionsKt.mutableListOf(new String[]{"\uc2dc", "\uc528"}), 49),
                    new SpecialCharacter("d", CollectionsKt.mutableListOf(new String[]{"\ub514"}), 49),
                    new SpecialCharacter("f", CollectionsKt.mutableListOf(new String[]{"\uc5d0\ud504", "\uc560\ud504"}), 49),
                    new SpecialCharacter("g", CollectionsKt.mutableListOf(new String[]{"\uc9c0", "\uc950"}), 49),
                    new SpecialCharacter("h", CollectionsKt.mutableListOf(new String[]{"\uc5d0\uc774\uce58", "\uc560\uc774\uce58", "\uc5d0\uc774\ucde8",
                            "\uc560\uc774\ucde8"}), 49),
                    new SpecialCharacter("i", CollectionsKt.mutableListOf(new String[]{"\uc544\uc774"}), 49),
                    new SpecialCharacter("j", CollectionsKt.mutableListOf(new String[]{"\uc81c\uc774", "\uc7ac\uc774"}), 49),
                    new SpecialCharacter("k", CollectionsKt.mutableListOf(new String[]{"\ucf00\uc774", "\uce90\uc774"}), 49),
                    new SpecialCharacter("l", CollectionsKt.mutableListOf(new String[]{"\uc5d8", "\uc5d8", "\uc5d0\u3139", "\uc560\u3139"}), 49),
                    new SpecialCharacter("m", CollectionsKt.mutableListOf(new String[]{"\uc5e0", "\uc570", "\uc5d0\u3141", "\uc560\u3141"}), 49),
                    new SpecialCharacter("n", CollectionsKt.mutableListOf(new String[]{"\uc564", "\uc5d4", "\uc5d0\u3134", "\uc560\u3134"}), 49),
                    new SpecialCharacter("p", CollectionsKt.mutableListOf(new String[]{"\ud53c"}), 49),
                    new SpecialCharacter("q", CollectionsKt.mutableListOf(new String[]{"\ud050"}), 49),
                    new SpecialCharacter("r", CollectionsKt.mutableListOf(new String[]{"\uc54c", "\uc544\u3139"}), 49),
                    new SpecialCharacter("s", CollectionsKt.mutableListOf(new String[]{"\uc5d0\uc2a4", "\uc560\uc2a4"}), 49),
                    new SpecialCharacter("t", CollectionsKt.mutableListOf(new String[]{"\ud2f0"}), 49),
                    new SpecialCharacter("u", CollectionsKt.mutableListOf(new String[]{"\uc720"}), 49),
                    new SpecialCharacter("v", CollectionsKt.mutableListOf(new String[]{"\ube0c\uc774"}), 49),
                    new SpecialCharacter("w", CollectionsKt.mutableListOf(new String[]{"\ub354\ube14\uc720", "\ub354\ube0c\uc720"}), 49),
                    new SpecialCharacter("x", CollectionsKt.mutableListOf(new String[]{"\uc5d1\uc2a4", "\uc561\uc2a4"}), 49),
                    new SpecialCharacter("y", CollectionsKt.mutableListOf(new String[]{"\uc640\uc774"}), 49),
                    new SpecialCharacter("z", CollectionsKt.mutableListOf(new String[]{"\uc81c\ud2b8", "\uc7ac\ud2b8"}), 49),

                    new SpecialCharacter("1", CollectionsKt.mutableListOf(new String[]{"\uc77c", "\ud558\ub098", "\uff11", "\u00b9", "\u2081", "\u2460", "\u2474",
                            "\u24f5", "\u2776", "\u2780", "\u278a", "\uc6d0", "\u2488"}), 50),
                    new SpecialCharacter("2", CollectionsKt.mutableListOf(new String[]{"\uc774", "\ub458", "\uff12", "\u00b2", "\u2082", "\u2461", "\u2475", "\u24f6",
                            "\u2777", "\u2781", "\u278b", "\ud22c", "\u2489"}), 50),
                    new SpecialCharacter("3", CollectionsKt.mutableListOf(new String[]{"\uc0bc", "\uc14b", "\uff13", "\u00b3", "\u2083", "\u2462", "\u2476", "\u24f7",
                            "\u2778", "\u2782", "\u278c", "\uc4f0\ub9ac", "\u248a"}), 50),
                    new SpecialCharacter("4", CollectionsKt.mutableListOf(new String[]{"\uc0ac", "\ub137", "\uff14", "\u2074", "\u2084", "\u2463", "\u2477", "\u24f8",
                            "\u2779", "\u2783", "\u278d", "\ud3ec", "\u248b"}), 50),
                    new SpecialCharacter("5", CollectionsKt.mutableListOf(new String[]{"\uc624", "\ub2e4\uc12f", "\uff15", "\u2464", "\u2478", "\u24f9", "\u277a",
                            "\u2784", "\u278e", "\ud30c\uc774\ube0c", "\ud654\uc774\ud504", "\u248c"}), 50),
                    new SpecialCharacter("6", CollectionsKt.mutableListOf(new String[]{"\uc721", "\uc5ec\uc12f", "\uff16", "\u2465", "\u2479", "\u24fa", "\u277b",
                            "\u2785", "\u278f", "\uc2dd\uc2a4", "\u248d", "\ub959"}), 50),
                    new SpecialCharacter("7", CollectionsKt.mutableListOf(new String[]{"\uce60", "\uc77c\uacf1", "\uff17", "\u2466", "\u247a", "\u24fb", "\u277c",
                            "\u2786", "\u2790", "\u3131", "\uc138\ube10", "\u248e"}), 50),
                    new SpecialCharacter("8", CollectionsKt.mutableListOf(new String[]{"\ud314", "\uc5ec\ub35c", "\uff18", "\u2467", "\u247b", "\u24fc", "\u277d",
                            "\u2787", "\u2791", "\uc5d0\uc787", "\uc560\uc787", "\uc5d0\uc774\ud2b8", "\uc560\uc774\ud2b8",
                            "\u248f"}), 50),
                    new SpecialCharacter("9", CollectionsKt.mutableListOf(new String[]{"\uad6c", "\uc544\ud649", "\uff19", "\u2468", "\u247c", "\u24fd", "\u277e",
                            "\u2788", "\u2792", "\ub098\uc778", "\u2490"}), 50),
                    new SpecialCharacter("0", CollectionsKt.mutableListOf(new String[]{"\uc601", "\uacf5", "\uff10", "\u3147"}), 50),

                    new SpecialCharacter("a", CollectionsKt.mutableListOf(new String[]{"\uff21", "\uff41", "\u24d0", "\u249c", "\u0391", "\u039b", "\u03ac"}), 50),
                    new SpecialCharacter("b", CollectionsKt.mutableListOf(new String[]{"\uff22", "\uff42", "\u24d1", "\u249d", "\u0392"}), 50),
                    new SpecialCharacter("c", CollectionsKt.mutableListOf(new String[]{"\uff23", "\uff43", "\u24d2", "\u249e", "\u0393"}), 50),
                    new SpecialCharacter("d", CollectionsKt.mutableListOf(new String[]{"\uff24", "\uff44", "\u24d3", "\u249f", "\u0394"}), 50),
                    new SpecialCharacter("e", CollectionsKt.mutableListOf(new String[]{"\uff25", "\uff45", "\u24d4", "\u24a0", "\u0395"}), 50),
                    new SpecialCharacter("f", CollectionsKt.mutableListOf(new String[]{"\uff26", "\uff46", "\u24d5", "\u24a1"}), 50),
                    new SpecialCharacter("g", CollectionsKt.mutableListOf(new String[]{"\uff27", "\uff47", "\u24d6", "\u24a2"}), 50),
                    new SpecialCharacter("h", CollectionsKt.mutableListOf(new String[]{"\uff28", "\uff48", "\u24d7", "\u24a3", "\u0397", "\u041d"}), 50),
                    new SpecialCharacter("i", CollectionsKt.mutableListOf(new String[]{"\uff29", "\uff49", "\u24d8", "\u24a4", "\u0399", "\u03aa"}), 50),
                    new SpecialCharacter("j", CollectionsKt.mutableListOf(new String[]{"\uff2a", "\uff4a", "\u24d9", "\u24a5"}), 50),
                    new SpecialCharacter("k", CollectionsKt.mutableListOf(new String[]{"\uff2b", "\uff4b", "\u24da", "\u24a6", "\u039a", "\u03ba"}), 50),
                    new SpecialCharacter("l", CollectionsKt.mutableListOf(new String[]{"\uff2c", "\uff4c", "\u24db", "\u24a7"}), 50),
                    new SpecialCharacter("m", CollectionsKt.mutableListOf(new String[]{"\uff2d", "\uff4d", "\u24dc", "\u24a8", "\u039c"}), 50),
                    new SpecialCharacter("n", CollectionsKt.mutableListOf(new String[]{"\uff2e", "\uff4e", "\u24dd", "\u24a9", "\u03a0"}), 50),
                    new SpecialCharacter("o", CollectionsKt.mutableListOf(new String[]{"\uff2f", "\uff4f", "\u24de", "\u24aa", "\u039f"}), 50),
                    new SpecialCharacter("p", CollectionsKt.mutableListOf(new String[]{"\uff30", "\uff50", "\u24df", "\u24ab", "\u03a1", "\u0420"}), 50),
                    new SpecialCharacter("q", CollectionsKt.mutableListOf(new String[]{"\uff31", "\uff51", "\u24e0", "\u24ac"}), 50),
                    new SpecialCharacter("r", CollectionsKt.mutableListOf(new String[]{"\uff32", "\uff52", "\u24e1", "\u24ad"}), 50),
                    new SpecialCharacter("s", CollectionsKt.mutableListOf(new String[]{"\uff33", "\uff53", "\u24e2", "\u24ae"}), 50),
                    new SpecialCharacter("t", CollectionsKt.mutableListOf(new String[]{"\uff34", "\uff54", "\u24e3", "\u24af", "\u03a4"}), 50),
                    new SpecialCharacter("u", CollectionsKt.mutableListOf(new String[]{"\uff35", "\uff55", "\u24e4", "\u24b0", "\u03bc"}), 50),
                    new SpecialCharacter("v", CollectionsKt.mutableListOf(new String[]{"\uff36", "\uff56", "\u24e5", "\u24b1", "\u03bd"}), 50),
                    new SpecialCharacter("w", CollectionsKt.mutableListOf(new String[]{"\uff37", "\uff57", "\u24e6", "\u24b2"}), 50),
                    new SpecialCharacter("x", CollectionsKt.mutableListOf(new String[]{"\uff38", "\uff58", "\u24e7", "\u24b3", "\u03a7"}), 50),
                    new SpecialCharacter("y", CollectionsKt.mutableListOf(new String[]{"\uff39", "\uff59", "\u24e8", "\u24b4", "\u03a5", "\u03a8", "\u03ab"}), 50),
                    new SpecialCharacter("z", CollectionsKt.mutableListOf(new String[]{"\uff3a", "\uff5a", "\u24e9", "\u24b5", "\u0396"}), 50),

                    new SpecialCharacter("10", CollectionsKt.mutableListOf(new String[]{"\u2491", "\u247d"}), 50),
                    new SpecialCharacter("11", CollectionsKt.mutableListOf(new String[]{"\u2492", "\u247e"}), 50),
                    new SpecialCharacter("12", CollectionsKt.mutableListOf(new String[]{"\u2493", "\u247f"}), 50),
                    new SpecialCharacter("13", CollectionsKt.mutableListOf(new String[]{"\u2494", "\u2480"}), 50),
                    new SpecialCharacter("14", CollectionsKt.mutableListOf(new String[]{"\u2495", "\u2481"}), 50),
                    new SpecialCharacter("15", CollectionsKt.mutableListOf(new String[]{"\u2496", "\u2482"}), 50),
                    new SpecialCharacter("16", CollectionsKt.mutableListOf(new String[]{"\u2497", "\u2483"}), 50),
                    new SpecialCharacter("17", CollectionsKt.mutableListOf(new String[]{"\u2498", "\u2484"}), 50),
                    new SpecialCharacter("18", CollectionsKt.mutableListOf(new String[]{"\u2499", "\u2485"}), 50),
                    new SpecialCharacter("19", CollectionsKt.mutableListOf(new String[]{"\u249a", "\u2486"}), 50),
                    new SpecialCharacter("20", CollectionsKt.mutableListOf(new String[]{"\u249b", "\u2487"}), 50)
            });

    /**
     * Starts as an empty ArrayList, so a consumer that iterates it before setReplaceWord, or
     * before an in-place add through getReplaceWord, finds no entries. setReplaceWord swaps the
     * reference. A caller still holding the list from an earlier getReplaceWord call keeps editing
     * an object this manager no longer stores.
     */
    private List<ReplaceWord> replaceWord = new ArrayList<>();

    /**
     * mutableListOf returns a growable list, so entries can be added or removed at runtime through
     * getFiltering. Entries mix plain ASCII with escaped Unicode, and some contain dots, hyphens,
     * spaces, an apostrophe or the characters '&', '=' and '+'. A matcher that strips punctuation
     * or whitespace before comparing will therefore not match those entries as written. Several
     * strings occur more than once, so counting matches can count one word twice. If a consumer
     * matches by substring, short ASCII entries hit inside longer words: "ps" is found in "maps".
     */
    private List<String> filtering =
            CollectionsKt.mutableListOf(new String[]{"\uae40\ub300\uc911", "\uae40\uc601\uc0bc", "\ubc15\uadfc\ud61c",
                "\ub178\ubb34\ud604", "\ubc15\uc815\ud76c", "\ubb38\uc7ac\uc559", "\ubb38\uc7ac\uc778", "\uc88c\ube68",
                "\ube68\uac31\uc774", "\uc138\uc6d4\ud638", "\uc2a8\uc0c1\ub2d8", "\ud3a8-\uc12d", "\uc554-\uce90",
                "\uc2a4\ud33d", "\ube0c\ucee8", "\ubcf5\uc885", "\ucd08\ub529", "\uc911\ub529", "\uace0\ub529",
                "\ucd08\ub4f1", "\uc911\ub4f1", "\uace0\ub4f1", "\ucd08\uad50", "\uc911\ud559", "\uace0\ub4f1\uc5b4",
                "14\uc0b4", "15\uc0b4", "16\uc0b4", "17\uc0b4", "\ud338\ub3d4", "\uba5c\ub3d4", "\uce74\ud1a1",
                "\ubbc0\ud763", "\uc57c\ud574", "\uc57c\ud55c\uc598\uae30", "\u314d\u3145", "\ub178\ud398\uc774",
                "\ub77c\uc778", "\ubb38\uc0c1\ub178\uc608", "\uc57c\ud55c\uac70", "\uaf34\ub9b0", "\uc560\ubb34",
                "\uc800\u3148\uac8c", "\uc9c0\uae08\ub9cc\ub0ad", "\ud0dc\uad6d", "\ub7ec\uc2dc\uc544", "\uc870.\uac74",
                "\u3148.\u3131", "\uc870.\u3131", "\ub77c\uc778", "\uc816\uac8c", "\u3141\u3134", "\u3148\u3131",
                "\u3139\u3148", "\u3148\uac74", "\uc870\u3131", "\u3142\u3134", "\ub9cc\ub098", "\uc870\uac74\ub140",
                "\uc870\uac74\ub0a8", "\uce74.\ud1a1", "\ub77c.\uc778", "ps", "\uce90\uc26c\uc2a4\ud30c\uc774\ub354",
                "\uce90\uc2dc\uc2a4\ud30c\uc774\ub354", "\ubaa9\uc790\ub974\ub294\ub3d9\uc601\uc0c1",
                "\ubaa9\uc790\ub974\ub294 \ub3d9\uc601\uc0c1", "ogrish.com", "beheading", "007\uc139\uc2a4\uc0f5",
                "007\uc139\uc2a4\ud2f0\ube0c\uc774", "007\uc139\uc2a4\ud2f0\ube44", "009sex",
                "016\uc139\uc2a4\ub2f7\ucef4", "1004\uc131\uc778\uc6a9\ud488", "100boG", "100bozy", "10sextv",
                "10\uc139\uc2a4\ud2f0\ube0c\uc774", "114\uc131\uc778\uc6a9\ud488", "18sex", "18sexTV", "18x",
                "21\uc139\uc2a4\ub137", "24\uc5d0\ub85c\ub77c\uc774\ube0c", "25\ub77c\uc774\ube0c\uc139\uc2a4",
                "33sexymall", "365\uc139\uc2a4\uc6f9", "365\ud3ec\ub974\ub178", "365\ud3ec\ub974\ub178\ud14c\uc78e",
                "386\uc139\uc2dc\ub9e4\uac70\uc9c4", "3sextv", "4SEX", "4changamolca\uc139\uc2a4\ucf54\ub9ac\uc544",
                "4kkasi", "588", "588show", "588\uc139\uc2a4\ucf54\ub9ac\uc544",
                "588\uc139\uc2a4\ucf54\ub9ac\uc544\uc131\uc778\ubc29\uc1a1", "588\uc139\uc2a4\ud2f0\ube44",
                "588\ud3ec\ub974\ub178", "5sexshop", "69Time", "69XY\uc131\uc778\ub514\ub809\ud1a0\ub9ac",
                "69n69\uc131\uc778\ubab0", "69sex", "69timepornsex", "69\uc139\uc2a4\ucf54\ub9ac\uc544",
                "69\ud074\ub7fdTV", "\uc139\uc2a4\ucf54\ub9ac\uc544", "ADULTMANA", "AVmolca", "AV\uac24\ub7ec\ub9ac",
                "AV\uc7ac\ud32c", "AdultSearch", "AdultSexshop", "Adulthumor", "Adultzone", "Bojyty", "Bozicam",
                "GO588TV", "GO\uc139\uc2dc\ud074\ub7fd", "HOTWEB", "HOTZONE", "HardcorePorno", "IJSEX",
                "IJ\ub77c\uc774\ube0c", "IJ\uc0dd\ubc29\uc1a1", "IJ\uc5d0\ub85c\uc1fc", "IJ\ud2b9\ubcc4\ucf54\ub108",
                "KRTV", "Korea\ud3ec\ub974\ub178", "MANABOZI", "MolcaPornoTV", "MolcaTV", "Molcanara", "Molcaparty",
                "Molca\ud14c\uc774\ud504", "Molca\ud3ec\ub974\ub178\uc139\uc2a4\ucf54\ub9ac\uc544",
                "Molca\ud3ec\ub974\ub178\uc18c\ub77c\uac00\uc774\ub4dc", "Molka\uc139\uc2a4\ucf54\ub9ac\uc544",
                "Molka\ucf54\ub9ac\uc544\uc139\uc2a4", "Mulyosex", "NEVER-SEX", "OIO\uc131\uc778\uc6a9\ud488",
                "OK\uc131\uc778\uc6a9\ud488", "OK\uc139\uc2a4SHOW", "PJ", "PORNOBOZI", "PORNO\uc560\ub2c8", "PleyboG",
                "Pleyboy", "Porno\ubc14\ub2e4", "SEXBBS", "SEXEROS", "SEXJAPAN", "SEXMOLCA", "SEXPDS", "SEXWAREZ",
                "SEXYMAP", "SEXYX", "SEXY\ud654\uc0c1\ucc44\ud305", "SEX\ub85c\ub9ac\ud0c0",
                "SEX\uc139\uc2a4\ucf54\ub9ac\uc544", "SOSSEX", "SexGoods", "SexPorno", "Sexpia", "Sexwal", "Sexyadong",
                "TV\ud50c\ub808\uc774\ubcf4\uc774", "X\ub4f1\uae09", "YASATV", "Yahanbozi", "adult", "adultlife",
                "adultvideo", "adultzon", "av\uc139\uc2a4\ucf54\ub9ac\uc544", "awoodong", "backbojytv", "bbagury",
                "bestbozi", "binya", "byuntaesex", "carporno", "carsex", "clubero", "condom", "cosex", "cosex.net",
                "damoimsex", "enterchannel", "ero2030", "ero69", "eroasia", "erocine", "erosasia", "erosian",
                "erostyle", "fetish", "fetish7", "fetishwoman", "gabozi", "gagasexy", "goadult", "gocinepia", "gojasex",
                "hidden-korea", "hiddencam", "hotbojy", "hotsex", "hotsexkorea", "ilovesex", "joungyang", "jungyang",
                "kgirlmolca", "kingsex", "ksex", "ksex.net", "kukikorea", "live10tv", "molca", "molca365", "molca588",
                "molcaCD", "molcaav", "molcasex", "molcasexnipon", "molca\uc139\uc2a4",
                "molca\uc139\uc2a4\ucf54\ub9ac\uc544", "molca\ud3ec\ub974\ub178", "mrcondom",
                "new\uc18c\ub77c\uac00\uc774\ub4dc", "noode", "nopants", "nudcouple", "nude", "nudlnude", "oiotv",
                "olotv\uc139\uc2a4nipon", "oralsextv", "playboy", "porno", "porno-tape", "pornomana", "pornoplayboy",
                "pornsex", "runsex", "sex", "sex-sayclub", "sex123", "sex18", "sex1818", "sex4969", "sexTV", "sexboard",
                "sexbuin", "sexcorea", "sexhangame", "sexjj", "sexkorea", "sexkorea", "net", "sexkorea.com",
                "sexkorea.net", "sexkorea21", "sexkoreasexkorea", "sexmaxx", "sexmolka", "sexmovie", "sexmusa",
                "sexnipon", "sexsexy", "sexwal.com", "sexwall", "sexwall.com", "sexxmolcatv", "sexy", "sexyclik",
                "sexyjapan", "sexynmall", "sexysoul", "sora'sguide", "soraguide", "sorasguide", "sorasguide.com",
                "sunginsite", "togoero", "tvbozi", "tv\uc139\uc2a4\ucf54\ub9ac\uc544", "twistkim", "twistkim.com",
                "videokiller", "vip24", "viva\ud3ec\ub974\ub178", "warez\uc139\uc2a4", "whoissex", "wonjosex",
                "worldsex", "www.porno-tape.com", "www.sex123.co.kr", "www.sexkorea.net", "www.sexwal.com",
                "www.sorasguide.com", "www.twistkim.com", "yadong", "yadongclub", "yadongmolca",
                "yadong\uc139\uc2a4\ucf54\ub9ac\uc544", "yagood", "yahanbamtv", "yahannom", "yasine", "yesmolca",
                "yessex", "youngsex", "zotte", "zungyang", "\uc385\uc2a4", "\uc385\uc2a4\ucf54\ub9ac\uc544",
                "\uc385\uc2dc\ub137", "\uc385\ucf5c\ub2f7\ucef4", "\uc385\ud074\ub7fd",
                "\uac00\uac00\uac00\uac00\uc139\uc2a4\uc0f5", "\uac00\uac00\uac00\uc139\uc2a4WAREZ",
                "\uac00\uac00\uc131\uc778\uc139\uc2a4\uc0f5", "\uac00\uac00\uc131\uc778\uc6a9\ud488",
                "\uac00\uac00\uc131\uc778\uc6a9\ud488\uc0f5", "\uac00\uac00\uc139\uc2a4",
                "\uac00\uac00\uc139\uc2a4\ud3ec\ub974\ub178", "\uac00\uac00\uc139\uc2a4\ud558\ub7ec\ub2e4\uac00\ub77c",
                "\uac00\uace0\ud30c\uc131\uc778\uc6a9\ud488",
                "\uac00\ub098\uc131\uc778\uc6a9\ud488\uc804\ubb38\uc1fc\ud551\ubab0",
                "\uac00\ub78c\uc139\uc2a4\uc131\uc778\uc6a9\ud488", "\uac00\ub9c8\uc131\uc778\uc1fc\ud551\ubab0",
                "\uac00\uba74\uc131\uc778\uc6a9\ud488\uc1fc\ud551\ubab0", "\uac00\ubcf4\uc790\uc131\uc778\uc6a9\ud488",
                "\uac00\uc2dc\ub098\ubb34\uc131\uc778\uc6a9\ud488", "\uac00\uc774\ub4dc\uc131\uc778\uc1fc\ud551\ubab0",
                "\uac00\uc774\ub4dc\uc139\uc2a4", "\uac00\uc778\ucf54\ub9ac\uc544\uc131\uc778\uc6a9\ud488",
                "\uac00\uc790Molca\uc139\uc2a4\ucf54\ub9ac\uc544", "\uac00\uc790\ub7ec\ube0c\uc0f5",
                "\uac00\uc790\ubbf8\uc544\ub9ac", "\uac00\uc790\uc131\uc778\uc6a9\ud488", "\uac00\uc790\uc139\uc2a4",
                "\uac00\uc790\uc139\uc2a4\ubab0", "\uac00\uc790\uc139\uc2a4\uc790\ub8cc\uc2e4",
                "\uac00\uc790\uc139\uc2a4\ucf54\ub9ac\uc544", "\uac00\uc815\uc139\uc2a4\uc804\ubb38\uc810",
                "\uac00\uc9c0\uc640\uc624\uc774\uc131\uc778\uc6a9\ud488",
                "\uac00\uc9c0\uc640\uc624\uc774\uc139\uc2a4\uc0f5", "\uac15\uac04",
                "\uac15\ub0a8\uce74\ud398\uc139\uc2a4\ube44\ub514\uc624\ud14c\uc774\ud504", "\uac15\uc1e0\ub2f7\ucef4",
                "\uac15\ud55c\uc131\uc778\uc601\ud654", "\uac78\uc139\uc2a4\ucf54\ub9ac\uc544\uac24\ub7ec\ub9ac",
                "\uacbd\uace0\uc139\uc2a4\ud3ec\ub974\ub178",
                "\uacbd\ub9c8\uc7a5\uac00\ub294\uae38\uc131\uc778\uc6a9\ud488", "\uacbd\uc544\ub2f7\ucef4",
                "\uace069\uc139\uc288\uc5bc", "\uace0\uacf5\uc139\uc2a4",
                "\uace0\ub824\uc139\uc2dc\uc778\ud3ec\ub514\ub809\ud1a0\ub9ac", "\uace0\uc139\uc2a4588",
                "\uace0\uc139\uc2a4PORNO", "\uace0\uc5d0\ub85cTV", "\uace0\uc6b0\uc139\uc2a4",
                "\uace0\uc6b0\uc139\uc2a4\uc131\uc778\uc6a9\ud488\uc810", "\uace0\uc790\uc139\uc2a4",
                "\uace0\ucd94\uc9f1", "\uace0\ud22c\uc5d0\ub85c", "\uace0\ud328\ud2f0\uc26c",
                "\uace0\ud608\uc555\uc57c\ub3d9", "\uacf5\uc9dc\ub9cc\ud654", "\uacfc\ubd80\ucd0c",
                "\uad6d\uc81c\uc131\uc778\ub9c8\ud2b8", "\uad7f\uac78TV", "\uad7f\ub098\uc787TV",
                "\uad7f\ub098\uc787\ud2f0\ube0c\uc774", "\uad7f\uc139\uc2a4\ud074\ub7fd", "\uadf8\ub8f9\uc139\uc2a4",
                "\uadfc\uce5c\uc0c1\uac04", "\uae00\ub798\uba38\uc0f5",
                "\uae40\ub9c8\ub2f4\uc131\uc778\uc1fc\ud551\ubab0", "\uaf2c\ucd94\ub2f7\ucef4",
                "\ub098\uace0\uc57c\uc139\uc2a4\ubbf8\ub4dc\uba38\ub2c8", "\ub098\ub098\uc131\uc778\uc6a9\ud488",
                "\ub098\uc6b0\ub204\ub9ac\uc5b4\ub978\ub9cc\ud654\ubc29", "\ub098\uc774\uc2a469",
                "\ub098\uc774\uc2a4\uc131\uc778\uc0f5", "\ub098\uc870\uc544\uc131\uc778\ubab0", "\ub098\uccb4",
                "\ub0a8\ub140\uc139\uc2dc\uc18d\uc637", "\ub0a8\ub140\uc790\uc704\uae30\uad6c",
                "\ub0a8\uc131\ub2e8\ub828\uc6a9\ud488", "\ub0a8\uc131\uc790\uc704\uae30\uad6c",
                "\ub124\ubc84\uc139\uc2a4", "\ub124\ube44\ub85c\uc2a4\uc139\uc2a4\uc0f5",
                "\ub178\ub178\ud2f0\ube0c\uc774", "\ub178\ube0c\ub77c", "\ub178\ube0c\ub77cTV",
                "\ub178\ud32c\ud2f0\ube0c\uc774", "\ub17c\uc2a4\ud1b1\ub7ec\ube0c\uc131\uc778\uc720\uba38",
                "\ub204\ub098\ubab0\uce74", "\ub204\ub450", "\ub204\ub4dc", "\ub204\ub4dc112", "\ub204\ub4dc119",
                "\ub204\ub4dc25\uc2dc", "\ub204\ub4dcmolcaTV", "\ub204\ub4dc\uac24\ub7ec\ub9ac",
                "\ub204\ub4dc\ub2e4\uc774\uc5b4\ub9ac", "\ub204\ub4dc\ubaa8\ub378", "\ub204\ub4dc\ubaa8\uc544",
                "\ub204\ub4dc\ubab0\uce74TV", "\ub204\ub4dc\ubba4\uc9c1", "\ub204\ub4dc\uc0ac\uc9c4",
                "\ub204\ub4dc\uc139\uc2a4", "\ub204\ub4dc\uc1fc", "\ub204\ub4dc\uc2a4\ucf00\uce58",
                "\ub204\ub4dc\uc9d1", "\ub204\ub4dc\ucc9c\uc0ac", "\ub204\ub4dc\ucee4\ud50c",
                "\ub204\ub4dc\ucf54\ub9ac\uc544", "\ub204\ub4dc\ud074\ub7fd", "\ub204\ub4dc\ud544\ub984",
                "\ub204\ub4dc\ud654\ubcf4", "\ub204\ub4e4\ub204\ub4dc", "\ub274\uc2a4\ud2b8\ub9bd",
                "\ub2e4\ubcf4\uc790\uc131\uc778\uc601\ud654\uad00", "\ub2e4\uc74c\uc139\uc2a4",
                "\ub2e4\uc774\uc139\uc2a4", "\ub300\ubc15\uc131\uc778\ud1a0\ud0c8\ubab0", "\ub354\ud2f0\uc139\uc2a4",
                "\ub3c4\ucfc4\uc139\uc2a4", "\ub3c4\ucfc4\uc139\uc2a4nipon",
                "\ub3d9\uc591\ucd5c\uace0\uc131\uace0\uc804", "\ub450\ub450\uc139\uc2a4", "\ub4b7\uce58\uae30",
                "\ub4dc\ub9bc\ud398\ud2f0\uc26c", "\ub4f1\uae09\ubcf4\ub958\uc131\uc778\uc601\ud654\uad00",
                "\ub514\uc9c0\ud138\uc139\uc2a4\uc870\uc120", "\ub538\ub538\uc774", "\ub5a1\uac78",
                "\ub5a1\uce58\uae30", "\ub77c\ub178\ube44\uc544\uc139\uc2a4\uc0f5", "\ub77c\uc774\ube0c10TV",
                "\ub77c\uc774\ube0c\uc2a4\ud2b8\ub9bd", "\ub7ec\ube0c\ubc15\uc0ac\uc131\uc778\uc6a9\ud488",
                "\ub7ec\ube0c\ubca0\ub4dc", "\ub7ec\ube0c\uc139\uc2dc\ud074\ub7fd", "\ub7ec\ube0c\uc7a5",
                "\ub7ec\ube0c\uc824", "\ub7ec\ube0c\ud558\uc790\uc131\uc778\uc6a9\ud488", "\ub7ec\ube0c\ud638\ud154",
                "\ub7ed\ud0a4\uc131\uc778\ubab0", "\ub808\ub4dc\uc139\uc2a4tv", "\ub808\uc774\uc2f1\uac78",
                "\ub85c\ub9ac\ud0c0", "\ub85c\ub9ac\ud0c0.", "\ub864\ub9ac\ud0c0", "\ub958\ubbf8\uc624",
                "\ub9ac\uc5bc\uc139\uc2a4\ud50c\ub808\uc774", "\ub9ac\uc5bc\uc5d0\ub85c", "\ub9c8\ub098\ubcf4\uc9c0",
                "\ub9c8\ub2c8\uc544\uc139\uc2a4", "\ub9cc\ud654\ubcf4\uc9c0", "\ub9dd\uac00", "\ub9dd\uac00\uc9f1",
                "\ubaa8\ub178\uc139\uc2a4", "\ubaa8\ub450\ubaa8\uc544\uc131\uc778\uc6a9\ud488", "\ubaa8\ubaa8TV",
                "\ubab0\ub798\ubcf4\uae30", "\ubab0\ub798\uce74\uba54\ub77c", "\ubab0\ub798\ucea0\ucf54\ub354",
                "\ubab0\uce74", "\ubab0\uce74365", "\ubab0\uce74588", "\ubab0\uce74tv", "\ubb34\ub8cc\ub9dd\uac00",
                "\ubb34\ub8cc\ubab0\uce74", "\ubb34\ub8cc\uc131\uc778", "\ubb34\ub8cc\uc131\uc778\ub3d9\uc601\uc0c1",
                "\ubb34\ub8cc\uc131\uc778\ub9cc\ud654", "\ubb34\ub8cc\uc131\uc778\ubc29\uc1a1",
                "\ubb34\ub8cc\uc131\uc778\uc0ac\uc774\ud2b8", "\ubb34\ub8cc\uc131\uc778\uc2f8\uc774\ud2b8",
                "\ubb34\ub8cc\uc131\uc778\uc5fd\uae30", "\ubb34\ub8cc\uc131\uc778\uc601\ud654",
                "\ubb34\ub8cc\uc131\uc778\uc815\ubcf4", "\ubb34\ub8cc\uc139\uc2a4",
                "\ubb34\ub8cc\uc139\uc2a4\ub3d9\uc601\uc0c1", "\ubb34\ub8cc\uc139\uc2a4\uc0ac\uc774\ud2b8",
                "\ubb34\ub8cc\uc57c\ub3d9", "\ubb34\ub8cc\uc57c\uc124", "\ubb34\ub8cc\ud3ec\ub974\ub178",
                "\ubb34\ub8cc\ud3ec\ub974\ub178\ub3d9\uc601\uc0c1", "\ubb34\ub8cc\ud5e8\ud0c0\uc774",
                "\ubb34\uc804\ub9dd\uac00", "\ubbf8\uad6d\ubf40\ub974\ub178", "\ubbf8\uad6d\ud3ec\ub974\ub178",
                "\ubbf8\ub2c8\uc2a4\ucee4\ud2b8", "\ubbf8\ub780\ub2e4\uc131\uc778\uc139\uc2a4\uc0f5",
                "\ubbf8\uc18c\uac78\uc131\uc778\uc6a9\ud488", "\ubbf8\uc18c\ub140", "\ubbf8\uc18c\ub140\uac8c\uc784",
                "\ubbf8\uc18c\ub140\uc139\uc2a4\uac00\uc774\ub4dc", "\ubbf8\uc2a4\ub204\ub4dc",
                "\ubbf8\uc2a4\ud130\ucf58\ub3d4", "\ubbf8\uc2a4\ud1a0\ud53d\ub2f7\ucef4",
                "\ubbf8\uc2a4\ud1a0\ud53d\uc131\uc778\uc6a9\ud488\uc810", "\ubbf8\uc2dc\ucd0c",
                "\ubbf8\uc384\uc2a4\ud130", "\ubbf8\uc544\ub9ac", "\ubbf8\uc544\ub9ac2000", "\ubbf8\uc544\ub9ac588",
                "\ubbf8\uc544\ub9actv", "\ubbf8\uc544\ub9ac\uc139\uc2a4\ud558\ub9ac", "\ubbf8\uc544\ub9ac\uc1fc",
                "\ubbf8\uc544\ub9ac\ud14d\uc0ac\uc2a4", "\ubc14\ub098\ub098TV", "\ubc14\ub098\ub098\ud2f0\ube44",
                "\ubc14\uc774\uc5d4\uc5d0\ub85c", "\ubc1d\uc740\uc138\uc0c1\uc131\uc778\uc6a9\ud488",
                "\ubc97\uae30\ub294\uace0\uc2a4\ud1b1", "\ubca0\uc2a4\ud2b8\uc131\uc778\uc6a9\ud488",
                "\ubca0\uc774\ube44\uc544\uc6c3\uc131\uc778\uc6a9\ud488", "\ubcc0\ud0dc",
                "\ubcf4\uc2a4\uc131\uc778\ud074\ub7fd", "\ubcf4\uc870\uae30\uad6c", "\ubcf4\uc9c0",
                "\ubcf4\uc9c0\ub098\ub77c", "\ubcf4\uc9c0\ub9c8TV", "\ubcf4\uc9c0\ubcf4\uc9c0", "\ubcf4\uc9c0\ud138",
                "\ubd80\ubd80\ub098\ub77c", "\ubd80\ubd80\uc139\uc2a4", "\ube44\ub108\uc2a4\uc131\uc778\uc6a9\ud488",
                "\ube48\uc57c", "\ube48\uc57c\uc131\uc778", "\ube48\uc57c\uc131\uc778\uc640\ub808\uc988",
                "\ube60\uad6c\ub9ac", "\ube68\uac04\ud2f0\ube0c\uc774\uc139\uc2a4", "\ubf40\ub974\ub178",
                "\uc090\ub9ac\ub137", "\uc0ac\uae4c\uc2dc", "\uc0ac\ub77c\uc131\uc778\uc6a9\ud488\uc810",
                "\uc0ac\ub791\uc758\uce68\uc2e4\ud14c\ud06c\ub2c9", "\uc0ac\uc774\ubc84\uc139\uc2a4",
                "\uc0ac\ucc3d\uac00", "\uc0c9\uc2a4", "\uc0c9\uc2a4\ucf54\ub9ac\uc544",
                "\uc0f4\ud478\uc758\uc131\uc778\uc815\ubcf4", "\uc11c\uc591\ub3d9\uc601\uc0c1",
                "\uc11c\uc591\ubf40\ub974\ub178", "\uc131\uac8c\uc2dc\ud310", "\uc131\uace0\ubbfc\uc0c1\ub2f4",
                "\uc131\uacfc\uc139\uc2a4", "\uc131\uae30", "\uc131\ubcf4\uc870\uae30\uad6c", "\uc131\uc0c1\ub2f4",
                "\uc131\uc778", "\uc131\uc77818\ubc88\uc9c0", "\uc131\uc77825\uc2dc", "\uc131\uc778CD",
                "\uc131\uc778IJ", "\uc131\uc778\uac24\ub7ec\ub9ac", "\uc131\uc778\uac8c\uc2dc\ud310",
                "\uc131\uc778\uac8c\uc784", "\uc131\uc778\uadf8\ub9ac\uace0\uc139\uc2a4", "\uc131\uc778\uadf9\uc7a5",
                "\uc131\uc778\ub098\ub77c", "\uc131\uc778\ub180\uc774\ubb38\ud654", "\uc131\uc778\ub204\ub4dc",
                "\uc131\uc778\ub274\uc2a4", "\uc131\uc778\ub300\ud654", "\uc131\uc778\ub300\ud654\ubc29",
                "\uc131\uc778\ub3d9\uc601\uc0c1", "\uc131\uc778\ub4dc\ub77c\ub9c8", "\uc131\uc778\ub9cc\ud654",
                "\uc131\uc778\ub9cc\ud654\ub098\ub77c", "\uc131\uc778\ub9cc\ud654\ucc9c\uad6d",
                "\uc131\uc778\ub9dd\uac00", "\uc131\uc778\ubb34\ub8cc", "\uc131\uc778\ubb34\ub8cc\ub3d9\uc601\uc0c1",
                "\uc131\uc778\ubb34\ub8cc\uc0ac\uc774\ud2b8", "\uc131\uc778\ubb34\ub8cc\uc601\ud654",
                "\uc131\uc778\ubb34\ube44", "\uc131\uc778\ubb3c", "\uc131\uc778\ubbf8\uc2a4\ub7ad\ud06c",
                "\uc131\uc778\ubbf8\ud305\ubc29", "\uc131\uc778\ubc29\uc1a1", "\uc131\uc778\ubc29\uc1a1\uad6d",
                "\uc131\uc778\ubc29\uc1a1\uc548\ub0b4", "\uc131\uc778\ubc30\uc6b0", "\uc131\uc778\ubcc4\uace1",
                "\uc131\uc778\ube44\ub434", "\uc131\uc778\ube44\ub514\uc624", "\uc131\uc778\uc0ac\uc774\ud2b8",
                "\uc131\uc778\uc0ac\uc774\ud2b8\uc18c\uac1c", "\uc131\uc778\uc0ac\uc9c4", "\uc131\uc778\uc0c1\ud488",
                "\uc131\uc778\uc0dd\ubc29\uc1a1", "\uc131\uc778\uc0f5", "\uc131\uc778\uc11c\uc801",
                "\uc131\uc778\uc131\uad50\uc721\uc2a4\ucfe8", "\uc131\uc778\uc139\uc2a4\ubbfc\uad6d",
                "\uc131\uc778\uc139\uc2a4\ucf54\ub9ac\uc544", "\uc131\uc778\uc18c\ub140\uacbd",
                "\uc131\uc778\uc18c\ub77c\uac00\uc774\ub4dc", "\uc131\uc778\uc18c\uc124", "\uc131\uc778\uc1fc",
                "\uc131\uc778\uc1fc\ud551", "\uc131\uc778\uc1fc\ud551\ubab0", "\uc131\uc778\uc2dc\ud2b8\ucf64",
                "\uc131\uc778\uc2f8\uc774\ud2b8", "\uc131\uc778\uc560\ub2c8",
                "\uc131\uc778\uc560\ub2c8\uba54\uc774\uc158", "\uc131\uc778\uc57c\uc124", "\uc131\uc778\uc57c\ud654",
                "\uc131\uc778\uc5d0\ub85c\ubb34\ube44", "\uc131\uc778\uc5d0\ub85c\uc601\ud654",
                "\uc131\uc778\uc5fd\uae30", "\uc131\uc778\uc5fd\uae30damoim", "\uc131\uc778\uc601\uc0c1",
                "\uc131\uc778\uc601\ud654", "\uc131\uc778\uc601\ud654\uad00", "\uc131\uc778\uc601\ud654\ub098\ub77c",
                "\uc131\uc778\uc601\ud654\ubc29", "\uc131\uc778\uc601\ud654\uc138\uc0c1",
                "\uc131\uc778\uc601\ud654\ucc9c\uad6d", "\uc131\uc778\uc640\ub808\uc988", "\uc131\uc778\uc6a9CD",
                "\uc131\uc778\uc6a9\ud488", "\uc131\uc778\uc6a9\ud488\ub3c4\ub9e4\uc13c\ud130",
                "\uc131\uc778\uc6a9\ud488\uc5d0\ub85c\uc874", "\uc131\uc778\uc6a9\ud488\ud560\uc778\ub9e4\uc7a5",
                "\uc131\uc778\uc720\uba38", "\uc131\uc778\uc774\ubbf8\uc9c0", "\uc131\uc778\uc778\uc99d&x=23",
                "\uc131\uc778\uc778\ud130\ub137\ubc29\uc1a1", "\uc131\uc778\uc77c\ubcf8", "\uc131\uc778\uc790\ub8cc",
                "\uc131\uc778\uc790\ub8cc\uc2e4", "\uc131\uc778\uc804\uc6a9", "\uc131\uc778\uc804\uc6a9\uad00",
                "\uc131\uc778\uc804\uc6a9\uc815\ubcf4", "\uc131\uc778\uc815\ubcf4", "\uc131\uc778\ucc44\ud305",
                "\uc131\uc778\ucc57", "\uc131\uc778\ucc9c\uad6d", "\uc131\uc778\uccb4\uc704",
                "\uc131\uc778\uce74\ud230", "\uc131\uc778\ucee8\ud150\uce20", "\uc131\uc778\ud074\ub7fd",
                "\uc131\uc778\ud50c\ub798\uc26c", "\uc131\uc778\ud50c\ub798\uc2dc", "\uc131\uc778\ud654\uc0c1",
                "\uc131\uc778\ud654\uc0c1\ucc44\ud305", "\uc131\uc77c\ud50c\ub798\uc26c", "\uc131\uc789\uc601\ud654",
                "\uc131\uccb4\uc704", "\uc131\ud074\ub9ac\ub2c9", "\uc131\ud14c\ud06c\ub2c9", "\uc131\ud3ed\ud589",
                "\uc131\ud589\uc704", "\uc138\ube10\ub204\ub4dc\ub2f7\ucef4", "\uc138\ube10\uc139\uc2dc",
                "\uc138\ud76c\uc57c\ub3d9", "\uc139", "\uc139\uac78", "\uc139\uac78\ub2f7\ucef4",
                "\uc139\uace8\ub2f7\ucef4", "\uc139\ub9c8", "\uc139\uc26c", "\uc139\uc26c\ubc45\ud06c",
                "\uc139\uc26c\uc378\uba38\ud0c0\uc784", "\uc139\uc26c\uc5fd\uae30", "\uc139\uc2a4", "\uc139\uc2a419",
                "\uc139\uc2a425\uc2dc", "\uc139\uc2a42TV", "\uc139\uc2a4588\uc139\uc2a4", "\uc139\uc2a46mm",
                "\uc139\uc2a4700", "\uc139\uc2a489", "\uc139\uc2a4DC", "\uc139\uc2a4Koreana",
                "\uc139\uc2a4Molca\uc139\uc2a4\ucf54\ub9ac\uc544", "\uc139\uc2a4SHOW", "\uc139\uc2a4TV",
                "\uc139\uc2a4and\ud3ec\ub974\ub178", "\uc139\uc2a4damoim", "\uc139\uc2a4daum", "\uc139\uc2a4molca",
                "\uc139\uc2a4molcaTV", "\uc139\uc2a4molca\ucf54\ub9ac\uc544", "\uc139\uc2a4molca\ucf54\ub9ac\uc544TV",
                "\uc139\uc2a4molca\ud3ec\ub974\ub178", "\uc139\uc2a4molka", "\uc139\uc2a4sayclub", "\uc139\uc2a4warez",
                "\uc139\uc2a4yadong", "\uc139\uc2a4\uac00\uc774\ub4dc", "\uc139\uc2a4\uac24\ub7ec\ub9ac",
                "\uc139\uc2a4\uac8c\uc2dc\ud310", "\uc139\uc2a4\uace0\uace0", "\uc139\uc2a4\uad7f",
                "\uc139\uc2a4\ub098\ub77c", "\uc139\uc2a4\ub098\ub77c69", "\uc139\uc2a4\ub178\uc608",
                "\uc139\uc2a4\ub2e4\uc74c", "\uc139\uc2a4\ub2e4\ud06c", "\uc139\uc2a4\ub2f7\ucef4",
                "\uc139\uc2a4\ub370\uc774\ud0c0100", "\uc139\uc2a4\ub3c4\uc6b0\ubbf8", "\uc139\uc2a4\ub3d9",
                "\uc139\uc2a4\ub3d9\uc601\uc0c1", "\uc139\uc2a4\ub4dc\ub77c\ub9c8", "\uc139\uc2a4\ub77c\uc774\ube0c",
                "\uc139\uc2a4\ub77c\uc774\ube0cTV", "\uc139\uc2a4\ub85c\ubd07", "\uc139\uc2a4\ub9ac\uc544",
                "\uc139\uc2a4\ub9ac\uc5bc", "\uc139\uc2a4\ub9c1\ud06c", "\uc139\uc2a4\ub9c8\uc2a4\ud130",
                "\uc139\uc2a4\ub9cc\ud654", "\uc139\uc2a4\ub9e4\uac70\uc9c4", "\uc139\uc2a4\ubaa8\ub378",
                "\uc139\uc2a4\ubaa8\uc544TV", "\uc139\uc2a4\ubab0", "\uc139\uc2a4\ubab0\uce74",
                "\uc139\uc2a4\ubb34\ube44", "\uc139\uc2a4\ubb34\uc0ac", "\uc139\uc2a4\ubba4\uc9c1",
                "\uc139\uc2a4\ubbf9\uc2a4", "\uc139\uc2a4\ubc14\ubd80\uc81c\ud39c", "\uc139\uc2a4\ubca8\ub9ac",
                "\uc139\uc2a4\ubcf4\ub4dc", "\uc139\uc2a4\ubcf4\uc870\uae30\uad6c",
                "\uc139\uc2a4\ubcf4\uc870\uc6a9\ud488", "\uc139\uc2a4\ubd80\uc778", "\uc139\uc2a4\ube0c\ub77c",
                "\uc139\uc2a4\ube44\ub514\uc624", "\uc139\uc2a4\ube44\uc548", "\uc139\uc2a4\uc0ac\ub791",
                "\uc139\uc2a4\uc0ac\uc774\ud2b8", "\uc139\uc2a4\uc0ac\uc9c4", "\uc139\uc2a4\uc0b4\ub871",
                "\uc139\uc2a4\uc0d8\ud50c", "\uc139\uc2a4\uc0f5", "\uc139\uc2a4\uc0f52080", "\uc139\uc2a4\uc0f521",
                "\uc139\uc2a4\uc11c\uce58", "\uc139\uc2a4\uc120\ub370\uc774", "\uc139\uc2a4\uc131\uc778\ub9cc\ud654",
                "\uc139\uc2a4\uc140\uce74", "\uc139\uc2a4\uc18c\ub098\ud0c0",
                "\uc139\uc2a4\uc18c\ub77c\uac00\uc774\ub4dc", "\uc139\uc2a4\uc18c\ub9ac", "\uc139\uc2a4\uc2dc\ub124",
                "\uc139\uc2a4\uc2ec\ub9ac", "\uc139\uc2a4\uc52c", "\uc139\uc2a4\uc544\uc774\ub514",
                "\uc139\uc2a4\uc54c\ub9ac\ubc14\ubc14", "\uc139\uc2a4\uc560\ub2c8\ub9c8\ub098",
                "\uc139\uc2a4\uc564\uc0f5", "\uc139\uc2a4\uc57c\ub2e4\uc774\uc988", "\uc139\uc2a4\uc57c\ub3d9",
                "\uc139\uc2a4\uc57c\uc2dc\ub124", "\uc139\uc2a4\uc57c\ud638",
                "\uc139\uc2a4\uc5d0\ub2c8\uba54\uc774\uc158", "\uc139\uc2a4\uc5d0\ub85c",
                "\uc139\uc2a4\uc5d0\ub85c\uc2a4TV", "\uc139\uc2a4\uc5d0\ub85c\uc2dc\uc548",
                "\uc139\uc2a4\uc5d4\ubc14\uc774", "\uc139\uc2a4\uc5d4\uc0f5",
                "\uc139\uc2a4\uc5e0\ud2f0\ube44\ub2f7\ucef4", "\uc139\uc2a4\uc601\uc0c1", "\uc139\uc2a4\uc601\ud654",
                "\uc139\uc2a4\uc640\ub808\uc988", "\uc139\uc2a4\uc648", "\uc139\uc2a4\uc6a9\ud488",
                "\uc139\uc2a4\uc6d4", "\uc139\uc2a4\uc6d4\ub4dc", "\uc139\uc2a4\uc6f0", "\uc139\uc2a4\uc778\ud615",
                "\uc139\uc2a4\uc77c\uae30", "\uc139\uc2a4\uc790\ub8cc\uc2e4", "\uc139\uc2a4\uc790\uc138",
                "\uc139\uc2a4\uc790\uc9c4", "\uc139\uc2a4\uc7a1\uc9c0", "\uc139\uc2a4\uc7ac\ud32c\ub9cc\ud654",
                "\uc139\uc2a4\uc815\ubcf4", "\uc139\uc2a4\uc81c\uc774\uc81c\uc774", "\uc139\uc2a4\uc81c\ud32c",
                "\uc139\uc2a4\uc81c\ud39c", "\uc139\uc2a4\uc870\uc120", "\uc139\uc2a4\uc870\uc544",
                "\uc139\uc2a4\uc870\uc778", "\uc139\uc2a4\uc9c0\uc874", "\uc139\uc2a4\uc9f1",
                "\uc139\uc2a4\ucc0c\ucc0c\ub2f7\ucf64", "\uc139\uc2a4\ucc44\ub110", "\uc139\uc2a4\ucc5779",
                "\uc139\uc2a4\ucc9c\uc0ac", "\uc139\uc2a4\ucc9c\ud558", "\uc139\uc2a4\uccb4\uc704",
                "\uc139\uc2a4\ucd0c", "\uc139\uc2a4\ucea0\ud504", "\uc139\uc2a4\ucf54\ub7ec\uc2a4",
                "\uc139\uc2a4\ucf54\ub9ac\uc544", "\uc139\uc2a4\ucf54\ub9ac\uc54421",
                "\uc139\uc2a4\ucf54\ub9ac\uc54479", "\uc139\uc2a4\ucf54\ub9ac\uc544DAMOIM",
                "\uc139\uc2a4\ucf54\ub9ac\uc544MOLCA", "\uc139\uc2a4\ucf54\ub9ac\uc544OK",
                "\uc139\uc2a4\ucf54\ub9ac\uc544TV", "\uc139\uc2a4\ucf54\ub9ac\uc544jp",
                "\uc139\uc2a4\ucf54\ub9ac\uc544warez", "\uc139\uc2a4\ucf54\ub9ac\uc544\uac78",
                "\uc139\uc2a4\ucf54\ub9ac\uc544\ub137", "\uc139\uc2a4\ucf54\ub9ac\uc544\ub77c\uc774\ube0c",
                "\uc139\uc2a4\ucf54\ub9ac\uc544\ubb34\ube44", "\uc139\uc2a4\ucf54\ub9ac\uc544\uc131\uc778\uc5fd\uae30",
                "\uc139\uc2a4\ucf54\ub9ac\uc544\uc139\uc2a4\uc139\uc2a4\ucf54\ub9ac\uc544",
                "\uc139\uc2a4\ucf54\ub9ac\uc544\uc18c\ub77c\uac00\uc774\ub4dc",
                "\uc139\uc2a4\ucf54\ub9ac\uc544\uc18c\ub77c\uc758\uac00\uc774\ub4dc",
                "\uc139\uc2a4\ucf54\ub9ac\uc544\uc564\ub4dc\uc139\uc2a4\ucf54\ub9ac\uc544",
                "\uc139\uc2a4\ucf54\ub9ac\uc544\uc5d1\uc2a4\uc139\uc2a4\ucf54\ub9ac\uc544",
                "\uc139\uc2a4\ucf54\ub9ac\uc544\uc870\uc120", "\uc139\uc2a4\ucf54\ub9ac\uc544\ud3ec\ub974\ub178",
                "\uc139\uc2a4\ucf54\ub9ac\uc544\ud558\uc6b0\uc2a4", "\uc139\uc2a4\ucf54\uce58",
                "\uc139\uc2a4\ud06c\ub9bc", "\uc139\uc2a4\ud074\ub7fd", "\uc139\uc2a4\ud0b4",
                "\uc139\uc2a4\ud0c0\uc784", "\uc139\uc2a4\ud0c0\uc78469", "\uc139\uc2a4\ud14c\uc78e",
                "\uc139\uc2a4\ud14c\ud06c\ub2c9", "\uc139\uc2a4\ud1a0\uc774\uc0f5",
                "\uc139\uc2a4\ud1a0\uc774\ucf54\ub9ac\uc544", "\uc139\uc2a4\ud22c\ub370\uc774",
                "\uc139\uc2a4\ud2b8\ub9bd", "\uc139\uc2a4\ud30c\uc77c", "\uc139\uc2a4\ud30c\ud06c",
                "\uc139\uc2a4\ud3ec\ub974\ub178", "\uc139\uc2a4\ud3ec\ub974\ub178molca",
                "\uc139\uc2a4\ud3ec\ub974\ub178\uc0f5", "\uc139\uc2a4\ud3ec\ub974\ub178\ud2b8\uc704\uc2a4\ud2b8\uae40",
                "\uc139\uc2a4\ud3ec\uc139\uc2a4\ud2f0\ube44", "\uc139\uc2a4\ud3ec\uc720",
                "\uc139\uc2a4\ud3ec\uc778\ud2b8", "\uc139\uc2a4\ud3ec\ud0c8", "\uc139\uc2a4\ud504\ub9ac\ub364",
                "\uc139\uc2a4\ud53c\uc544", "\uc139\uc2a4\ud558\uae4c", "\uc139\uc2a4\ud558\ub124",
                "\uc139\uc2a4\ud558\ub9ac", "\uc139\uc2a4\ud55c\uad6d", "\uc139\uc2a4\ud574\uc8e0",
                "\uc139\uc2a4\ud5e8\ud0c0\uc774", "\uc139\uc2a4\ud638\ube60", "\uc139\uc2a4\ud640", "\uc139\uc2dc",
                "\uc139\uc2dcTV", "\uc139\uc2dcwave", "\uc139\uc2dc\uac24\ub7ec\ub9ac", "\uc139\uc2dc\uac78",
                "\uc139\uc2dc\uac8c\uc774\ud2b8", "\uc139\uc2dc\ub098\ub77c", "\uc139\uc2dc\ub098\uc774\ud2b8",
                "\uc139\uc2dc\ub204\ub4dc", "\uc139\uc2dc\ub274\uc2a4", "\uc139\uc2dc\ub9f5",
                "\uc139\uc2dc\ubb34\ube44", "\uc139\uc2dc\uc0ac\uc9c4", "\uc139\uc2dc\uc0f5",
                "\uc139\uc2dc\uc131\uc778\uc6a9\ud488", "\uc139\uc2dc\uc139\uc2a4\ucf54\ub9ac\uc544",
                "\uc139\uc2dc\uc2a4\ud0c0", "\uc139\uc2dc\uc2e0\ubb38", "\uc139\uc2dc\uc528\uc5d4\uc5d4",
                "\uc139\uc2dc\uc544\uc774\uc81c\uc774", "\uc139\uc2dc\uc5d0\ub85c\ub2f7\ucef4", "\uc139\uc2dc\uc5d4TV",
                "\uc139\uc2dc\uc5d4\ubab0", "\uc139\uc2dc\uc5f0\uc608\uc778", "\uc139\uc2dc\uc7ac\ud32c",
                "\uc139\uc2dc\uc81c\ud32c", "\uc139\uc2dc\uc81c\ud39c", "\uc139\uc2dc\uc870\uc120",
                "\uc139\uc2dc\uc874", "\uc139\uc2dc\uc9f1", "\uc139\uc2dc\ucd0c", "\uc139\uc2dc\ucf54\ub514",
                "\uc139\uc2dc\ucf54\ub9ac\uc544", "\uc139\uc2dc\ud074\ub7fd", "\uc139\uc2dc\ud074\ub9ad",
                "\uc139\uc2dc\ud305\ud558\uc790", "\uc139\uc2dc\ud32c\ud2f0", "\uc140\uce74",
                "\uc140\ud504\uce74\uba54\ub77c", "\uc18c\ub77c\uac00\uc774\ub4dc",
                "\uc18c\ub77c\uac00\uc774\ub4dc-\uc5d0\ub85c\ucc9c\uad6d", "\uc18c\ub77c\uac00\uc774\ub4dcTO",
                "\uc18c\ub77c\uac00\uc774\ub4dc\uc564\uc18c\ub77c\uac00\uc774\ub4dc",
                "\uc18c\ub77c\uac00\uc774\ub4dc\ucc9c\uc0ac", "\uc18c\ub77c\uc2a4\uac00\uc774\ub4dc",
                "\uc18c\ub77c\uc758MissTopic", "\uc18c\ub77c\uc758\uac00\uc774\ub4dc",
                "\uc18c\ub77c\uc758\uc139\uc2a4\ucf54\ub9ac\uc544\uac00\uc774\ub4dc",
                "\uc18c\ub77c\uc758\uc57c\uc124\uacf5\uc791\uc18c", "\uc18c\ub77c\uc758\ud504\ub85c\ud3ec\uc988",
                "\uc18c\ub77c\uc988\uac00\uc774\ub4dc", "\uc1fc\uac78\ud074\ub7fd", "\uc1fc\uc6b0\ub9dd\uac00",
                "\uc1fc\ud0b9\ub3d9\uc601\uc0c1", "\uc1fc\ud0b9\uc139\uc2a4",
                "\uc1fc\ud0b9\uc139\uc2a4\ucf54\ub9ac\uc544", "\uc1fc\ud0b9\uc5d0\ub85c", "\uc219\ubaa8\ubcf4\uc9c0",
                "\uc2a4\uc640\ud551", "\uc2a4\ud0c0\ud0b9\ud3ec\uc720", "\uc2e0\ub9c8\ub2f4",
                "\uc2e4\ub9ac\ucf58\ud558\uc6b0\uc2a4\uc131\uc778\uc6a9\ud488", "\uc2ec\uc57cTV",
                "\uc2ec\ud55c\ud3ec\ub974\ub178", "\uc2f8\uc8e0", "\uc2f9\uc4f0\ub9ac\ub2f7\ucef4",
                "\uc315\uc315\uc774\ud2f0\ube44", "\uc329molca", "\uc329\ubab0\uce74", "\uc329\ubcf4\uc9c0",
                "\uc329\ubcf4\uc9c0\uc448", "\uc329\uc1fc", "\uc329\uc448", "\uc329\ud3ec\ub974\ub178",
                "\uc528\ub204\ub4dc21", "\uc539", "\uc544\ub9c8\uac78\ud3ec\ub974\ub178", "\uc544\uc0c9\uae30\uac00",
                "\uc544\uc774\ub7ec\ube0c\uc139\uc2a4", "\uc544\uc774\ub7ec\ube0c\uc5d0\ub85c\uc2a4\ucfe8",
                "\uc544\uc774\uc139\uc2a4\uc2a4\ud0c0", "\uc544\uc774\uc81c\uc774\uc139\uc2a4",
                "\uc544\uc77c\ub7ec\ube0c\uc139\uc2a4\ud2f0\ube44", "\uc54c\ubab8", "\uc560\ub85c",
                "\uc560\ub85c\uc601\ud654", "\uc560\ub9c8\ubd80\uc778", "\uc560\uc790\ub9e4", "\uc57c\uac8c\uc784",
                "\uc57c\uac8c\uc784\uc988\ub2f7\ub137", "\uc57c\uac9c", "\uc57c\ub3d9",
                "\uc57c\ub3d9\uac8c\uc2dc\ud310", "\uc57c\uc0ac", "\uc57c\uc124", "\uc57c\uc124\uacf5\uc791\uc18c",
                "\uc57c\uc124\uc2e0\ud654", "\uc57c\uc124\uc758\ubb38", "\uc57c\uc2dc", "\uc57c\uc2dc25TV",
                "\uc57c\uc2dcMTV", "\uc57c\uc2dcmolca", "\uc57c\uc2dc\uac78", "\uc57c\uc2dc\uafb8\ub9ac",
                "\uc57c\uc2dc\ub124", "\uc57c\uc2dc\ub140", "\uc57c\uc2dc\ub7ad\ud06c", "\uc57c\uc2dc\ub8f8",
                "\uc57c\uc2dc\uc2dc", "\uc57c\uc2dc\ucea0", "\uc57c\uc2dc\ucf54\ub9ac\uc544", "\uc57c\uc560\ub2c8",
                "\uc57c\uc624\uc774", "\uc57c\ud558\ub124", "\uc57c\ud558\ub2e4", "\uc57c\ud55c", "\uc57c\ud55c\uac70",
                "\uc57c\ud55c\uac78", "\uc57c\ud55c\uac83", "\uc57c\ud55c\uac8c\uc784", "\uc57c\ud55c\uadf8\ub9bc",
                "\uc57c\ud55c\ub188", "\uc57c\ud55c\ub188SEX", "\uc57c\ud55c\ub204\ub4dc",
                "\uc57c\ud55c\ub3d9\uc601\uc0c1", "\uc57c\ud55c\ub9cc\ud654", "\uc57c\ud55c\ubc24",
                "\uc57c\ud55c\ubc24TV", "\uc57c\ud55c\ubc24\ud2f0\ube0c\uc774", "\uc57c\ud55c\uc0ac\uc774\ud2b8",
                "\uc57c\ud55c\uc0ac\uc9c4", "\uc57c\ud55c\uc18c\uc124", "\uc57c\ud55c\uc1fc\ub2f7\ucef4",
                "\uc57c\ud55c\uc601\ud654", "\uc57c\ud55c\uc774\uc57c\uae30", "\uc57c\ud55c\ud074\ub7fd",
                "\uc57c\ud574", "\uc57c\ud574\uc694", "\uc5b4\ub35c\ud2b810000", "\uc5b4\ub35c\ud2b8TV",
                "\uc5b4\ub35c\ud2b8\ub77c\uc774\ud504", "\uc5b4\ub35c\ud2b8\ub79c\ub4dc",
                "\uc5b4\ub35c\ud2b8\uc139\uc2dc\uc131\uc778\uc601\ud654\uad00", "\uc5b4\ub35c\ud2b8\uc874",
                "\uc5b4\ub35c\ud2b8\ucc9c\uc0acTV", "\uc5b4\ub35c\ud2b8\ucf54\ubbf9\ud50c\ub7ec\uc2a4",
                "\uc5b4\ub35c\ud2b8\ud0d110", "\uc5b4\ub35c\ud2b8\ud53c\uc544", "\uc5d0\ub85c", "\uc5d0\ub85c2002",
                "\uc5d0\ub85c2030", "\uc5d0\ub85c69", "\uc5d0\ub85c69TV", "\uc5d0\ub85c79", "\uc5d0\ub85c\uac78\uc988",
                "\uc5d0\ub85c\uac8c\uc774\ud2b8", "\uc5d0\ub85c\uac8c\uc784", "\uc5d0\ub85c\uad00",
                "\uc5d0\ub85c\uadf9\uc7a5", "\uc5d0\ub85c\ub2c8\ud3f0", "\uc5d0\ub85c\ub2f7\ucef4",
                "\uc5d0\ub85c\ub2f9", "\uc5d0\ub85c\ub370\uc774", "\uc5d0\ub85c\ub3d9",
                "\uc5d0\ub85c\ub3d9\uc601\uc0c1", "\uc5d0\ub85c\ub514\ube44", "\uc5d0\ub85c\ubb34\ube44",
                "\uc5d0\ub85c\ubb3c", "\uc5d0\ub85c\ubba4\uc9c1\ube44\ub514\uc624", "\uc5d0\ub85c\ubc14\ub2e4",
                "\uc5d0\ub85c\ubc29\ud2f0\ube0c", "\uc5d0\ub85c\ubc30\uc6b0", "\uc5d0\ub85c\ube44",
                "\uc5d0\ub85c\ube44\ub514\uc624", "\uc5d0\ub85c\ube44\uc548\ub098\uc774\ud2b8", "\uc5d0\ub85c\uc0f5",
                "\uc5d0\ub85c\uc138\uc77c", "\uc5d0\ub85c\uc139\uc2a4TV", "\uc5d0\ub85c\uc18c\ub77c\uac00\uc774\ub4dc",
                "\uc5d0\ub85c\uc1fc", "\uc5d0\ub85c\uc2a4", "\uc5d0\ub85c\uc2a4TV", "\uc5d0\ub85c\uc2a4\ub370\uc774",
                "\uc5d0\ub85c\uc2a4\uc544\uc2dc\uc544", "\uc5d0\ub85c\uc2a4\uc7ac\ud32c",
                "\uc5d0\ub85c\uc2a4\ucf54\ub9ac\uc544", "\uc5d0\ub85c\uc2a4\ucfe8", "\uc5d0\ub85c\uc2a4\ud0c0",
                "\uc5d0\ub85c\uc2a4\ud0c0\uc77c", "\uc5d0\ub85c\uc2a4\ud398\uc15c", "\uc5d0\ub85c\uc2a4\ud3ec\uc720",
                "\uc5d0\ub85c\uc2dc\ub124\ub9c8", "\uc5d0\ub85c\uc2dc\uc548\ub2f7\ucef4", "\uc5d0\ub85c\uc2dc\ud2f0",
                "\uc5d0\ub85c\uc528\ub124", "\uc5d0\ub85c\uc544\uc2dc\uc544", "\uc5d0\ub85c\uc564\uc139\uc2a4",
                "\uc5d0\ub85c\uc57c", "\uc5d0\ub85c\uc5d0\uc2a4", "\uc5d0\ub85c\uc5d4\uc870\uc774",
                "\uc5d0\ub85c\uc601\ud654", "\uc5d0\ub85c\uc601\ud654\uad00", "\uc5d0\ub85c\uc62c",
                "\uc5d0\ub85c\uc640\uc774\ud504", "\uc5d0\ub85c\uc774\ube0c", "\uc5d0\ub85c\uc874",
                "\uc5d0\ub85c\uc8fc", "\uc5d0\ub85c\ucd2c\uc601\ud604\uc7a5", "\uc5d0\ub85c\uce74",
                "\uc5d0\ub85c\ud074\ub9ad", "\uc5d0\ub85c\ud22c\uc720", "\uc5d0\ub85c\ud2f1\ucf54\ub9ac\uc544",
                "\uc5d0\ub85c\ud30c\ud06c", "\uc5d0\ub85c\ud328\ud2f0\uc2dc", "\uc5d0\ub85c\ud32c\ud2f0",
                "\uc5d0\ub85c\ud50c\ub798\uc26c", "\uc5d0\ub85c\ud544\ub984", "\uc5d1\uc2a4\ub178\ube0c\ub77c",
                "\uc5d1\uc2a4\ubaa8\ud154", "\uc5d1\uc2a4\ud22c\uc5b4\ub35c\ud2b8", "\uc5d4\ud130\ucc44\ub110",
                "\uc5ec\uc131\uc131\uc778\uc6a9\ud488", "\uc5ec\uc131\uc790\uc704\uae30\uad6c",
                "\uc5ec\uc790\ubcf4\uc9c0", "\uc5f0\uc778\uc0ac\uc774\uc131\uc778\uc0f5", "\uc5fd\uae30\uc5d0\ub85c",
                "\uc5fd\uae30\uc801\uc778\uc139\uc2a4", "\uc624\ub098\ub2c8", "\uc624\ub7f4\uc139\uc2a4",
                "\uc624\ub80c\uc9c0\uc57c\ub3d9", "\uc624\ub974\uac00\uc998", "\uc624\ub9c8\ub2f4",
                "\uc624\ub9c8\uc774\uc5d0\ub85c", "\uc624\ub9c8\uc774\ud3ec\ub974\ub178", "\uc624\ube60\uc544\ud30c",
                "\uc624\ube60\uc544\ud30c\ub2f7\ucef4", "\uc624\ube60\uc544\ud37c", "\uc624\uc0ac\uce74\uc139\uc2a4",
                "\uc624\uc131\uc778", "\uc624\uc139\uc2a4", "\uc624\uc139\uc2a4\uc57c",
                "\uc624\uc139\uc2a4\ud14c\ub808\ube44", "\uc624\uc608\uc131\uc778\uc601\ud654",
                "\uc624\uc774\uc139\uc2a4", "\uc624\ucf00\uc774\uc139\uc2a4", "\uc624\ucf00\uc774\uc139\uc2a4TV",
                "\uc624\ucf00\uc774\uc139\uc2a4molca\ud3ec\ub974\ub178", "\uc624\ucf00\uc774\uc139\uc2a4\ud2f0\ube44",
                "\uc637\ubc97\uae30\uae30", "\uc637\ubc97\uae30\uae30\uac8c\uc784", "\uc640\uc6b0\uc139\uc2a4",
                "\uc655\uac00\uc2a4", "\uc6a9\uc8fc\uace8", "\uc6b0\ub77c\ubcf8\uc139\uc2a4\ucf54\ub9ac\uc544",
                "\uc6b8\ud2b8\ub77c\uc139\uc2a4\uc81c\ud32c", "\uc6d0\uc870\uad50\uc81c", "\uc6d4\ub4dc\uc139\uc2a4",
                "\uc6f9\uc139\uc2a4\ucf54\ub9ac\uc544", "\uc720\ud638\ud544\ub984", "\uc740\ube5b\uac24\ub7ec\ub9ac",
                "\uc74c\ubaa8", "\uc774\ubc18\uc131\uc778\uc6a9\ud488\ubab0", "\uc774\uc139\uc2a4",
                "\uc774\uc2b9\ud76c", "\uc778\uc139\uc2a469", "\uc778\ud130\ub137\uc131\uc778\ubc29\uc1a1",
                "\uc77c\ubcf8\ub3d9\uc601\uc0c1", "\uc77c\ubcf8\ub9dd\uac00", "\uc77c\ubcf8\ubbf8\uc18c\ub140",
                "\uc77c\ubcf8\ubf40\ub974\ub178", "\uc77c\ubcf8\uc131\uc778\ub9cc\ud654",
                "\uc77c\ubcf8\uc131\uc778\ubc29\uc1a1", "\uc77c\ubcf8\uc139\uc2a4", "\uc77c\ubcf8\ud3ec\ub974\ub178",
                "\uc790\uc704", "\uc790\uc704\uae30\uad6c", "\uc790\uc704\uc52c", "\uc790\uc704\uc6a9\ud488",
                "\uc790\uc704\ucf54\ub9ac\uc544", "\uc790\uc704\ud589\uc704", "\uc790\uc9c0",
                "\uc7ac\ud32c\ub9c8\ub098", "\uc7ac\ud32c\ub9cc\ud654", "\uc7ac\ud32c\ud32c\ud2f0",
                "\uc815\ub825\uac15\ud654\uc6a9\ud488", "\uc815\ub825\ud32c\ud2f0", "\uc815\ub825\ud3ec\ud0c8",
                "\uc815\uc0ac\uc52c\ubaa8\uc74c", "\uc815\uc0ac\ucc44\ub110", "\uc815\uc138\ud76c", "\uc815\uc591",
                "\uc815\uc6b0\uc131\uc778\uc6a9\ud488\uc804\ubb38\uc810",
                "\uc81c\uc774\uc81c\uc774\uc77c\ubcf8\uc131\uc778\ub9cc\ud654", "\uc878\ub77c\uc57c\ud55c\ub2f7\ucef4",
                "\uc886\ubb3c", "\uc88b\uc740\uc0dd\ud65c\uc131\uc778\uc6a9\ud488", "\uc9c4\ub3c4\ud76c",
                "\uc9c4\uc8fc\ud76c", "\ucc0c\ucc0c", "\ucc44\ub110\ub808\ub4dcTV", "\uccb4\uc704",
                "\uccb4\uc704\ub3d9\uc601\uc0c1", "\uce74\uc139\uc2a4", "\uce7c\ub77c\uc139\uc2a4",
                "\ucf54\ub9ac\uc544\uc131\uc778\uac00\uc774\ub4dc", "\ucf54\ub9ac\uc544\uc139\uc2a4",
                "\ucf54\ub9ac\uc544\uc139\uc2a4\uc0f5", "\ucf54\ub9ac\uc544\uc2a4\ud2b8\ub9bd\ub2f7\ucef4",
                "\ucf54\ub9ac\uc544\uc5d1\uc2a4\ud30c\uc77c", "\ucf54\ub9ac\uc544\ud3ec\ub85c\ub178",
                "\ucf54\ub9ac\uc548\uac78\uc2a4", "\ucf54\uc139\uc2a4", "\ucf58\ub3d4", "\ucf58\ub3d4\ub098\ub77c",
                "\ucf58\ub3d4\ub2e5\ud130", "\ucf58\ub3d4\ubab0", "\ucf58\ub3d4\uc608\uc2a4",
                "\ucf58\ub3d4\ud53c\uc544", "\ucfe0\ud0a4\uac78", "\ucfe8\uc5d0\ub85c", "\ud06c\ub9bc\uac78",
                "\ud074\ub7fdAV\uc2a4\ud0c0", "\ud074\ub7fd\uc5d0\ub85c", "\ud0ac\ub9c1\ud2f0\ube44",
                "\ud0c0\ubd80\ucf54\ub9ac\uc544", "\ud1a0\ud0c8\uc5d0\ub85c",
                "\ud22c\uc564\ud22c\ub3d9\uac70\ud074\ub7fd", "\ud2b8\uc704\uc2a4\ud2b8\uae40",
                "\ud2b8\uc704\uc2a4\ud2b8\uae40\uc139\uc2a4\ucf54\ub9ac\uc544",
                "\ud2b8\uc704\uc2a4\ud2b8\uae40\uc18c\ub77c\uac00\uc774\ub4dc", "\ud2b8\uc704\uc2a4\ud2b8\ud0b4",
                "\ud2b9\uc218\ucf58\ub3d4", "\ud328\uc158\uc564\uc139\uc2a4", "\ud328\ud2f0\uc26c",
                "\ud328\ud2f0\uc26c\uc6b0\uba3c", "\ud32c\ud2f0\uce94\ub514", "\ud398\ub85c\ubaac",
                "\ud398\ud2f0\uac78", "\ud398\ud2f0\uc26c", "\ud398\ud2f0\uc26c\ub7ec\ube0c",
                "\ud398\ud2f0\uc26c\ub9e4\uac70\uc9c4", "\ud398\ud2f0\uc26c\uc6b0\uba3c", "\ud398\ud2f0\uc26c\uc998",
                "\ud398\ud2f0\uc26c\ucf54\ub9ac\uc544", "\ud398\ud2f0\uc2dc", "\ud39c\ud2b8\ud558\uc6b0\uc2a4",
                "\ud3ec\ub85c\ub178", "\ud3ec\ub974\ub178", "\ud3ec\ub974\ub17824\uc2dc", "\ud3ec\ub974\ub178CINEMA",
                "\ud3ec\ub974\ub178CNN", "\ud3ec\ub974\ub178TV", "\ud3ec\ub974\ub178bozi",
                "\ud3ec\ub974\ub178molca\ud2f0\ube44", "\ud3ec\ub974\ub178porno\uc139\uc2a4\ucf54\ub9ac\uc544",
                "\ud3ec\ub974\ub178worldcup", "\ud3ec\ub974\ub178yadong",
                "\ud3ec\ub974\ub178yadong\uc139\uc2a4\ucf54\ub9ac\uc544", "\ud3ec\ub974\ub178\uadf8\ub77c\ud53c",
                "\ud3ec\ub974\ub178\ub85c", "\ud3ec\ub974\ub178\ub9c8\ub098", "\ud3ec\ub974\ub178\ub9cc\ud654",
                "\ud3ec\ub974\ub178\ubc14\ub2e4", "\ud3ec\ub974\ub178\uc0ac\uc9c4", "\ud3ec\ub974\ub178\uc138\uc0c1",
                "\ud3ec\ub974\ub178\uc139\uc2a4", "\ud3ec\ub974\ub178\uc139\uc2a4TV",
                "\ud3ec\ub974\ub178\uc139\uc2a4\ub9c8\ub098",
                "\ud3ec\ub974\ub178\uc139\uc2a4\uc18c\ub77c\uac00\uc774\ub4dc",
                "\ud3ec\ub974\ub178\uc139\uc2a4\ucf54\ub9ac\uc544",
                "\ud3ec\ub974\ub178\uc139\uc2a4\ucf54\ub9ac\uc544\uc18c\ub77c\uac00\uc774\ub4dc",
                "\ud3ec\ub974\ub178\uc139\uc2a4\ud2b8\uc704\uc2a4\ud2b8\uae40", "\ud3ec\ub974\ub178\uc5c5",
                "\ud3ec\ub974\ub178\uc624\ud314\ud314", "\ud3ec\ub974\ub178\uc6d4\ub4dc",
                "\ud3ec\ub974\ub178\uc9d1\ub2f7\ucef4", "\ud3ec\ub974\ub178\ucc9c\uad6d",
                "\ud3ec\ub974\ub178\ucc9c\uc0ac", "\ud3ec\ub974\ub178\ud14c\uc774\ud504",
                "\ud3ec\ub974\ub178\ud14c\uc785", "\ud3ec\ub974\ub178\ud14c\uc78e",
                "\ud3ec\ub974\ub178\ud2f0\ube442580", "\ud3ec\ub974\ub178\ud30c\ud2f0",
                "\ud3ec\ub974\ub178\ud50c\ub808\uc774\ubcf4\uc774", "\ud3ec\ub974\ub85c",
                "\ud3ec\uce74\ub9ac\uc139\uc2a4", "\ud504\ub9ac\uc139\uc2a4\uc0f5",
                "\ud504\ub9ac\uc139\uc2a4\uc131\uc778\uc6a9\ud488", "\ud504\ub9ac\uc139\uc2a4\ucf54\ub9ac\uc544",
                "\ud50c\ub798\uc774\ubcf4\uc774", "\ud50c\ub808\uc774\ubcf4\uc774",
                "\ud50c\ub808\uc774\ubcf4\uc7742030", "\ud50c\ub808\uc774\ubcf4\uc774\uc18c\ub77c\uac00\uc774\ub4dc",
                "\ud50c\ub808\uc774\ubcf4\uc774\uc628\ub77c\uc778", "\ud50c\ub808\uc774\ubcf4\uc870\uac1c",
                "\ud50c\ub808\uc774\ubcf4\uc9c0", "\ud50c\ub808\uc774\uc139\uc2a4", "\ud53c\uc784\uae30\uad6c",
                "\ud53c\uc784\uc6a9\ud488", "\ud551\ud06c\ub204\ub4dc\uc0f5", "\ud551\ud06c\uc139\uc2a4\uc0f5",
                "\ud551\ud06c\ucf54\ub9ac\uc544", "\ud558\ub4dc\ucf54\uc5b4", "\ud558\ub9ac\uc218\ub204\ub4dc",
                "\ud558\uc774\ud154\uc131\uc778CLUB+19", "\ud55c\uae00\uc139\uc2a4\uc0ac\uc774\ud2b8",
                "\ud55c\uae00\uc139\uc2a4\ucf54\ub9ac\uc544", "\ud55c\uc2a4\ud14c\uc774\uc131\uc778",
                "\ud56b\ub3c4\uadf8TV", "\ud56b\uc131\uc778\uc6a9\ud488", "\ud56b\uc139\uc2a4",
                "\ud56b\uc139\uc2a4\uc7ac\ud32c", "\ud56b\uc139\uc2a4\ucf54\ub9ac\uc544", "\ud56b\ud3ec\ub974\ub178",
                "\ud56b\ud3ec\ub974\ub178\uc139\uc2a4", "\ud56d\ubb38\uc139\uc2a4", "\ud574\uc801", "\uc57c\ub3d9",
                "\ud574\ud53c\ub370\uc77421\uc131\uc778\uc6a9\ud488", "\ud574\ud53c\ud22c\uc139\uc2a4",
                "\ud5a5\uae30\ucf58\ub3d4", "\ud5e4\ub77c\ub7ec\ube0c\uc0f5", "\ud5e8\ud0c0\uc774",
                "\ud5e8\ud0c0\uc774\ub9dd\uac00", "\ud5ec\ub85c\uc6b0\ucf58\ub3d4", "\ud5ec\ud504\uc139\uc2a4",
                "\ud648\uc139\uc2a4TV", "\ud654\uc774\ud2b8\uc139\uc2a4\ub77c\uc778", "\ud6c4\uc774\uc988\uc139\uc2a4",
                "\ud6c4\uc7a5", "\ud6d4\uccd0\ubcf4\uae30", "\ud788\ub4e0\ud3ec\ub974\ub178", "\uc138\ud76c\ub124",
                "seheene", "\uc138\ud76c\ub124\uca5c\ub137", "\ubb34\ube44\uc655", "av\ubc30\uc6b0",
                "\uc7a0\uc9c0\ub9cc\ud654", "\uc57c\uc124\uc18c\ub77c\uc758\uac00\uc774\ub4dc",
                "\uc139\uc2dc\ub140\uc0ac\uc9c4", "\uc7a0\uc9c0", "uh-oh.com", "\uc5ec\uc131\uc790\uc704\uc2dc\ub300",
                "www.uh-oh.com", "bubunara", "\uacf5\uc9dc\uc131\uc778\uc2f8\uc774\ud2b8",
                "\ube48\uc57c\uc640\ub808\uc988", "\ucf54\uc139\uc2a4\ub137", "\uac15\ucd94\uc57c\ub3d9",
                "\ucf00\uc774\uc139\uc2a4", "\uc637\ubc97\uae30\uae30\uac8c\uc784\uc790\uc2e0\uc788\ub294", "x386",
                "k\uc591\ube44\ub514\uc624", "tprtm", "\uc606\uae30\uc131\uc778\ub3d9\uc601\uc0c1",
                "\uc7a0\uc9c0\ud138\uac8c\uc784", "\uc131\uc778\uc0ac\uc774\ud2b8\uba54\ub85c\ub098", "K\uc591",
                "\uba54\ub85c\ub098\uc139\uc2a4", "live10tv.com", "\uc637\ubc97\uae30\uae30\uac8c\uc784\uc7a1\uc9c0",
                "\ub3c4\ucfc4\ub9c8\ub098", "www.sex2848.com", "\uac8c\uc2dc\ud310\uc139\uc2a4", "\uc18c\ub77c\uc758",
                "\uc139\uc2a4\uc874", "\uc0b0\uc18c\uc640\ub808\uc988", "\uc57c\ud55c\uac70\ubc8c\ub048\ubc8c\ub048",
                "\uc139\uc2dc\ud3ec\uc720", "\ud55c\uad6d\uc57c\ub3d9", "\ub450\ub450\uc640\ub808\uc988",
                "\uc139\uc2a4\ub9dd\uac00", "\uc57c\uac9cusa", "\ud3ec\ub178",
                "\uc57c\ud55c\uac8c\uc784\ub9cc\ub0a8\uc758\uc7a5\uc18c",
                "\uc870\uc7c1\uc774.\uc7a0\uc9c0.\ud0a4\uc2a4", "\uc7a0\uc9c0hentai",
                "\uc5ec\uc790\uc637\ubc97\uae30\uae30\uac8c\uc784", "\uc13c\uc2a4\ub514\uc2a4",
                "\uc13c\uc2a4\ub514\uc2a4\ubb34\ube44", "\ud558\uc18c\uc5f0", "\uc131\ud604\uc544\ub204\ub4dc",
                "\uc131\ud604\uc544\ub204\ub4dc\uc9d1", "\uc5d0\ub85c\ud0a4\uc704", "\uc740\uc8fc\uc870\uac2f\uc0b4",
                "\ube68\uac04\uad81\ub385\uc774", "\ubc14\ubd80\uc640\ub808\uc988", "\ub2f9\uadfc\uc640\ub808\uc988",
                "\uac8c\uc784\uc640\ub808\uc988", "\ub204\ub4dc\ubaa8\ub378\uac00\ub2a5\ud574",
                "\uc131\uc778\uba54\ub85c\ub098", "\uc6b0\uae30\uc640\ub808\uc988",
                "\uc131\ud604\uc544\ub204\ub4dc\uc0ac\uc9c4", "\uaf43\uac8c\uc640\ub808\uc988",
                "\ud074\ub9ad\uc640\ub808\uc988", "\uba54\ub85c\ub098", "\uc131\uc778",
                "\uc57c\ucfe0\ub974\ud2b8\uc640\ub808\uc988", "\uc624\uc544\uc2dc\uc2a4\uac78",
                "\uc2a4\uce74\uc774\uc640\ub808\uc988", "\uc2e0\ub9c8\ub2f4\uc640\ub808\uc988",
                "\ub7ed\ud0a4\uc640\ub808\uc988", "\uc131\uc778\ubc29\uc1a169\ucc44\ub110",
                "\uc57c\ud55c\ub188\uc5fd\uae30", "\uc640\ub808\uc988\ucf54\ub9ac\uc544",
                "\uc6b0\uae30\uc758\ucd5c\uac15\uc640\ub808\uc988", "\uc138\ud76c\ub137", "\uc640\ub808\uc988\uc6a9",
                "\uc640\ub808\uc98879", "\uc559\ub9c8\uc640\ub808\uc988", "\uc2a4\ub204\ud53c\uc57c\ub3d9",
                "\ub204\ub4dc\ud06c\ub85c\ud0a4", "59time", "\uacf5\uc8fc\uc57c\ub3d9",
                "\uc640\ub798\uc988\ub514\uc544\ube14\ub85c", "\uc5d0\ub85c\uc2a4\ud1a0\ud1a0",
                "\ube14\ub8e8\uc640\ub808\uc988", "www.live10tv.com", "\ud0a4\uc704\uc640\ub808\uc988",
                "\uc601\ud654\uc640\ub808\uc988", "www.sex012.com", "2040love", "\uc131\ud604\uc544\ub204\ub450\uc9d1",
                "\uc2ec\ub9c8\ub2f4", "\uac8c\uc2dc\ud310\uc544\ub3d9", "\uad11\ub144\uc774\ubcf4\uc9c0",
                "\uc5b4\ub450\uc6c0\uc640\ub808\uc988", "\uc0e4\uba3c\uc640\ub808\uc988",
                "\uc139\uc2dc\ub3d9\uc601\uc0c1\uc131\uc0dd\ud65c", "\ub9cc\ub450\uc640\ub808\uc988", "ya-han",
                "\ub300\ubc15\uc640\ub808\uc988", "\uc2e0\ub9c8\ub2f4pds", "69tv", "\uad6c\uba4d\uc57c\ub3d9",
                "worldsex.com", "\ucd5c\uac15\uc640\ub808\uc988", "\uac8c\uc2dc\ud310\uc131\ud604\uc544", "sexy588",
                "\ubab0\uce74\ub137", "\uc640\ub808\uc988\ud0d1", "\uc131\ud604\uc544\ub204\ub4dc\uac24\ub7ec\ub9ac",
                "\uc57c\ub3d9\uc790\ub8cc\uc2e4", "\uc5ec\uace0\uc57c\ub3d9", "\uc720\ubbfc\ub204\ub4dc\uc0ac\uc9c4",
                "\ud669\uc218\uc815\uc57c\ub3d9", "\uac8c\uc2dc\ud310sex", "\ub3d9\uac70\uc0ac\uc774\ud2b8",
                "\uac8c\uc2dc\ud310\uc640\ub808\uc988", "\uac00\uc2dc\ub098\uc640\ub808\uc988",
                "\uc5b4\ub460\uc640\ub808\uc988", "\uc640\ub808\uc988\uc0ac\uc774\ud2b8",
                "\uc640\ub808\uc988\uac8c\uc784", "\ud574\uc801\uc640\ub808\uc988", "\ud4e8\uc804\uc640\ub808\uc988",
                "\uc720\ud2f8\uc640\ub808\uc988", "\ud30c\ub791\uc0c8\uc640\ub808\uc988",
                "\uc6b0\uae30\uc758\uc640\ub808\uc988", "\uaf2c\uaed8\uc640\ub808\uc988",
                "\ubbf8\uc18c\ub140\uc0ac\uc9c4", "\ud655\ub048\uc774\uc640\ub808\uc988", "\ucfe8\uc640\ub808\uc988",
                "\ub3fc\uc9c0\uc640\ub808\uc988", "\ube0c\ub77c\uc6b4\uc640\ub808\uc988",
                "\ub7ed\ud0a4\uc6d4\ub4dc\uc640\ub808\uc988", "\ubb34\ub8cc\uc640\ub808\uc988",
                "\ucc38\uce58\uc640\ub808\uc988", "\uc640\ub808\uc988\ud0c0\uc6b4", "\uba54\ub85c\ub098.co.kr",
                "\uba54\ub85c\ub098", "\u3134\u3137\u314c", "\uc6d0\uc870tv", "\ube61\ucd0c",
                "\uc6b8\ud2b8\ub77c\uc3d8\uc138\uc9c0", "\uc6b8\ud2b8\ub77c\uc18c\uc138\uc9c0",
                "\ubaa9\uc695\ud0d5\ubab0\uce74", "\uc740\uc8fc\uc870\uac1c\uc0b4", "\ubd09\uc219\uc774", "live69tv",
                "\uc624\ud604\uacbd\ube44\ub514\uc624", "\uaf2c\ucd94", "\uc560\ubb34", "\uc640\ub808\uc988", "warez",
                "\uc624\ub808\uc988", "\uc624\ub808\uc988\uc640\ub808\uc988",
                "\uc878\ub77c\ub9e8\ub625\ud53c\ud558\uae30\uac8c\uc784\ub2e4\uc6b4\ub85c\ub4dc",
                "\uc9f1\uc640\ub808\uc988", "\uc9f1\uc640\ub808\uc988\ub2f7\ucef4", "h\uc591\ube44\ub514\uc624",
                "h\uc591", "\ub530\ubb34\ub77c", "\ubb34\ub8cc\ud3ec\ub974\ub178\uc0ac\uc774\ud2b8",
                "\uc57c\ud574\uc694\uc57c\ub3d9", "\uc57c\uc2dc\uafb8\ub9ac\ub2f7\ucef4",
                "h\uc591\uc139\uc2a4\ube44\ub514\uc624", "\ub204\ub4dc\uac94\ub7ec\ub9ac", "\uc57c\ub369",
                "\ubbf8\uc57c\ub9ac\uc57c\ub3d9", "\uc131\uc778\ud3f0\ud305", "\uc131\uc778\ubbf8\ud305",
                "\uc131\uc778\ubc88\uac1c", "\uc131\uc778\ub9cc\ub0a8", "\uc131\uc778\uc804\ud654",
                "\uc131\uc778\ubc99\uac1c", "\uc131\uc778\ud0b9\uce74", "\uc131\uc778\ud038\uce74",
                "\uc878\ub77c\uc139\uc2a4", "\uc7ac\ubc8c\ub538\ud3ec\ub974\ub178", "\uc7ac\ubc8c\ud3ec\ub974\ub178",
                "\ub538\ud3ec\ub974\ub178", "\uc7ac\ubc8c\ub538\ub3d9\uc601\uc0c1", "\ub9db\uc788\ub294\uc139\uc2a4",
                "\ub9db\uc788\ub294\uc139\uc2a4\uadf8\ub9ac\uace0\uc0ac\ub791", "\ubbf8\uc528\ucd0c",
                "\uad8c\ubbfc\uc911\ub204\ub4dc", "\uad8c\ubbfc\uc911\ub204\ub4dc\uc9d1",
                "\uc774\ube0c\uc758\uc695\ub9dd", "\ub3d9\uac70", "\ud3f0\uc139\uc2a4", "\uc804\ud654\ubc29",
                "\ubc88\uac1c\ud305", "\ud3f0\ud305", "\uad50\uc81c\uc54c\uc120", "\ud074\ub9ac\ud1a0\ub9ac\uc2a4",
                "\ud3ec\ub974\ub178\uc0ac\uc774\ud2b8", "\uc131\uc778\uc815\ubcf4\uac80\uc0c9",
                "\uc131\uc778\uc804\uc6a9\uc11c\ube44\uc2a4", "\ub530\ubb34\ub77c\uc57c\ub3d9", "\ub178\ud32c\ud2f0",
                "\ub51c\ub3c4", "\ub9c8\uc2a4\ud130\ubca0\uc774\uc158", "\ub9dd\uae4c", "\uba38\ub2c8\ud5cc\ud130",
                "\uba5c\uc12d", "\ubab0\ub798", "\ubc14\uad6c\ub9ac", "\ubc24\uc77c", "\ubc88\uc0c9",
                "\ubcf8\ub514\uc9c0", "\ubd80\ub784", "\ube59\uc2e0", "\ube60\uac78", "\ube60\uafb8\ub9ac",
                "\ube60\ub77c", "\ube60\ub77c\uc918", "\ube68\uac04\ub9c8\ud6c4\ub77c",
                "\ube68\uac15\ub9c8\ud6c4\ub77c", "\ube68\uae30", "\ube68\uc5b4", "\ube7d\ubcf4\uc9c0",
                "\ubf40\ub85c\ub178", "\uc0ac\uae4c\uce58", "\uc0c9\uace8", "\uc131\uac10\ub300", "\uc131\uc0dd\ud65c",
                "\uc138\uc5d1", "\uc139\uace8", "\uc139\ub140", "\uc139\ub3c4\uc6b0\uc988", "\uc139\ubb34\ube44",
                "\uc139\ubcf4\uc9c0", "\uc139\uc18c\ub9ac", "\uc139\ud2f0\uc98c", "\uc139\ud560", "\uc1fc\ud0b9",
                "\uc218\ud0c0\ud0b9", "\uc2a4\ud2b8\ub9bd\uc448", "\uc2a4\ucfe8\uac78", "\uc315\uc2a4",
                "\uc5d0\ub2c8\ud0d1", "\uc57c\uaee8", "\uc57c\ub625", "\uc57c\uc139", "\uc601\uacc4", "\uc624\ub784",
                "\uc720\ud765", "\uc721\ubd09", "\uc7a1\ub144", "\uc7a1\ub188", "\uc7ac\ub784", "\uc800\ub144",
                "\uc815\uc0ac", "\uc870\ub8e8", "\ucad2", "\ud06c\ub9ac\ud1a0\ub9ac\uc2a4", "\ud398\ub2c8\uc2a4",
                "\ud328\ud2f0\uc2dc", "\ud398\ud305", "\ud39c\ud2f0", "\ud3a8\ub3d4", "\ud3a8\uc12d",
                "\ud3ec\ub974\ub290", "\ud578\ud0c0\uc774", "\ud5f4\ud0c0\uc774", "\ud638\ube60", "\ud63c\uc74c",
                "bdsm", "bo\uc9c0", "bozi", "c2joy", "dildo", "haduri", "hardcore", "hentai", "IJ", "jaji", "jgirls",
                "kgirls", "nallari", "playbog", "porn", "1090tv", "2c8", "99bb", "\ubbfc\uc169\uc57c\uc124",
                "\ubcf4\uc9d3", "\ube60\uad74", "\ube60\uc21c\uc774", "\ube68\uc544", "\ubed0\ud0b9", "\uc218\uac04",
                "\uc315\uc26c", "\uc384\ub048", "\uc640\ub798\uc988", "\uc560\ub110", "\uc624\ub7f4", "\uc721\uac11",
                "\uc724\uac04", "\uc74c\uc695", "\uc74c\ud0d5", "\ucabc\uac00\ub9ac", "\ucef4\uc139", "\ud3f0\uc0c9",
                "\ud638\uc2a4\ud2b8\ube60", "fuck", "gangbang", "jfantasy", "jasal", "playbozi", "prno", "\uadc0\ub450",
                "\uad6c\uba4d", "\ub09c\uad50", "\ub3c4\ucd2c", "\ubc14\uc774\ube0c\ub808\uc774\ud130", "\ubd88\ub95c",
                "\ubed0\ub974\ub108", "\ubed0\ub974\ub178", "\ubed8\ub178", "\ubf40\ub974\ub108", "\ubf40\uc9c0",
                "\ubf48\ub178", "\uc0bd\uc785", "\uc0c9\uc4f0", "\uc139\uc464", "\uc139\uc4f0", "\uc218\uc74c",
                "\uc2a4\ub108\ud504", "\uc2a4\uc651", "\uc560\uc561", "\uc5d1\uc2a4\ud130\uc2dc",
                "\uc57c\uadfc\ubcd1\ub3d9", "\uc74c\ub780", "\uc74c\ubd80", "\uc774\ubc18", "\uc816",
                "\ucd5c\uc74c\uc81c", "\uce58\ub9c8\uc18d", "\ud328\ub2c8\uc2a4", "\ud32c\ud2f0", "\ud37c\ub974\ub178",
                "\ud3ec\uacbd", "\ud3ec\ub974\ub108", "\ud3f0\uc385", "\ud788\ub85c\ubf55", "asiangirl", "ecstasy",
                "hidden", "oral", "penis", "penthouse", "porner", "suck", "swaping", "\ub123\uc5b4\uc918",
                "\ubb34\uc0ad\uc81c\uc6d0\ud310", "\uc0c9\ub140", "\uc883\ubb3c", "\ud1f4\ud3d0\uc774\ubc1c\uc18c",
                "\ubcf4\uc9d3\ubb3c", "\ubb34\ub8cc\uc131\uc778\uc18c\uc124", "\uc539\ubb3c",
                "\uc2a4\uc640\ud551\ubaa8\uc784", "\ubd80\ubd80\uad50\ud658\uc139\uc2a4",
                "\uc139\uc2a4\ub098\uc774\ud2b8", "\uc139\uc2a4\uacbd\ud5d8\ub2f4", "sora's",
                "\ubd09\uc219\uc774\uc57c\ub3d9", "\ubcf4\uc9c0\ube68\uae30", "\uc5ec\uc790\uc637\ubc97\uae30\uae30",
                "\ud3f0\uc139", "\ucea0\ube68", "\uae40\uc644\uc120\ub204\ub4dc",
                "\uae40\uc644\uc120\ub204\ub4dc\uc9d1", "\uc774\ud61c\uc601\ub204\ub4dc",
                "\uc774\ud61c\uc601\ub204\ub4dc\uc9d1", "\uc774\uc8fc\ud604\ub204\ub4dc",
                "\uc774\uc8fc\ud604\ub204\ub4dc\uc9d1", "\uc774\uc8fc\ud604nude", "\uae40\uc644\uc120nude",
                "\uc774\ud61c\uc601nude", "\uc774\uc9c0\ud604\ub204\ub4dc", "\uc774\uc9c0\ud604\ub204\ub4dc\uc9d1",
                "\uc9c0\ud604\ub204\ub4dc\uc9d1", "\uc774\uc9c0\ud604\ub204\ub4dc\uc0ac\uc9c4",
                "\uc774\uc9c0\ud604\ub204\ub4dc\uc0d8\ud50c", "\ud654\uc0c1\ud3f0\ud305", "\ud2f0\ucf13\ub2e4\ubc29",
                "\uc5ec\uc790\ub530\uba39\uae30", "\ubcf4\uc9c0\uba39\uae30", "\ubcf4\uc9c0\ub530\uae30",
                "\ud3ec\ub974\ub178\ud0a4\uc704", "\ud3ec\ub974\ub178\ubc30\uc6b0", "\uc131\uc778\ud3ec\ub974\ub178",
                "\uacf5\uc9dc\ud3ec\ub974\ub178", "\ud3ec\ub974\ub178\uc2a4\ud0c0", "\ud55c\uad6d\ud3ec\ub974\ub178",
                "\ud3ec\ub974\ub178\ube44\ub514\uc624", "\ubc31\uc9c0\uc601\ud3ec\ub974\ub178",
                "\ud3ec\ub974\ub178\uc790\ud0a4", "\uc2ac\ub9bc\ud398\ud2f0\uc26c", "\ubb34\ub8cc\ud398\ud2f0\uc26c",
                "\uc2a4\ud0c0\ud0b9\ud398\ud2f0\uc26c", "\ubb34\ub8cc\uc131\uc778\uac8c\uc2dc\ud310",
                "\uc790\uc704\ubc29\ubc95", "\uc5ec\uc790\uc790\uc704", "\ud654\uc7a5\uc2e4\ubab0\uce74",
                "\ubab0\uce74\ub3d9\uc601\uc0c1", "\uc5ec\uace0\uc0dd\ubab0\uce74", "\ubab0\uce74\ub9ac\uc2a4\ud2b8",
                "\uc2a4\uc640\ud551\ubab0\uce74", "\uc774\ubc1c\uc18c\ubab0\uce74", "\ubab0\uce74\uc0ac\uc9c4",
                "\ubab0\uce74\uc0ac\uc774\ud2b8", "\ubc31\uc9c0\uc601\ubab0\uce74", "\ubcc0\ud0dc\uc0ac\uc9c4",
                "\ubcc0\ud0dc\uac8c\uc784", "\ubcc0\ud0dc\ub9cc\ud654", "\ubcc0\ud0dc\uc774\uc57c\uae30",
                "\ubcc0\ud0dc\uc139\uc2a4", "\ubcc0\ud0dc\uc0ac\uc774\ud2b8", "\uc544\uc90c\ub9c8\ubcf4\uc9c0",
                "\uc544\uc90c\ub9c8\uc139\uc2a4", "\uc544\uc90c\ub9c8\ud398\ud2f0\uc26c",
                "\uc544\uc90c\ub9c8\uc57c\ub3d9", "\uc790\uc9c0\ud138", "\ubcf4\uc9c0\uc790\uc9c0",
                "\uc790\uc9c0\ube68\uae30", "\ud5e4\uc5b4\ub204\ub4dc", "\ub0a8\uc790\ub204\ub4dc",
                "\uc5f0\uc608\uc778\ub204\ub4dc", "\uc138\ubbf8\ub204\ub4dc", "\uace0\uc18c\uc601\ub204\ub4dc",
                "\uc140\ud504\ub204\ub4dc", "\ubb34\ub8cc\ub204\ub4dc", "\uc774\ud6a8\ub9ac\ub204\ub4dc",
                "\uc774\ud61c\uc601\ub204\ub4dc\uc0ac\uc9c4", "\ub204\ub4dc\ub3d9\uc601\uc0c1",
                "\uc774\ud5e4\uc601\ub204\ub4dc", "\uc5ec\uc790\ub204\ub4dc", "\ub0a8\uc131\ub204\ub4dc",
                "\uc57c\uc124\uac8c\uc2dc\ud310", "\uc18c\ub77c\uc57c\uc124", "\ubb34\ub8cc\uc131\uc778\uc57c\uc124",
                "\uc18c\ub77c\uc758\uc57c\uc124", "\uc57c\uc124\ub85d", "\uacf5\uc9dc\uc57c\uc124",
                "\uc18c\ub77c\uac00\uc774\ub4dc\uc57c\uc124", "\uc18c\ub77c\uc758\uc57c\uc124\uac00\uc774\ub4dc",
                "\uc18c\ub77c\uc57c\uc124\uacf5\uc791\uc18c", "\uc57c\ud55c\ubbf8\uc18c\ub140",
                "\ubbf8\uc544\ub9ac\uc57c\ub3d9", "\ube60\uad6c\ub9ac\uc57c\ub3d9",
                "\ubb34\ub8cc\uc139\uc2a4\ud398\ud2f0\uc26c", "\uc18c\uc6d0\ub204\ub4dc",
                "\uc18c\uc6d0\ub204\ub4dc\uc9d1", "\uc790\uc0b4", "\uc74c\ub3c5", "\uccad\uc0b0\uac00\ub9ac",
                "\uccad\uc0b0\uac00\ub8e8", "\uac08\ubcf4", "\uac15\uac04", "\uac1c\ub144", "\uac1c\ub188",
                "\uac1c\ub1ec", "\uac1c\ubcf4\uc9c0", "\uac1c\uc0bd\ub144", "\uac1c\uc0c8\ub07c", "\uac1c\uc138\uc774",
                "\uac1c\uc250\uc774", "\uac1c\uc790\uc2dd", "\uac1c\uc790\uc9c0", "\uac1c\uc9c0\ub784",
                "\uadf8\ub8f9\uc139\uc2a4", "\uae4c\uc790", "\uaf2c\ucd94", "\ub178\ube0c\ub77c", "\ub2c8\ubbf8",
                "\ub2c8\ubbf8\ub784", "\ub2c8\ubbf8\ub7f4", "\ub2c8\uc560\ubbf8", "\ub2c8\uc5d0\ubbf8", "\ub4f1\uc2e0",
                "\ub538\ub538\uc774", "\ub610\ub77c\uc774", "\ub808\uc988\ube44\uc5b8", "\uba5c\uc139", "\ubab0\uce74",
                "\ubb38\uc139", "\ubbf8\uce5c\ub118", "\ubbf8\uce5c\ub144", "\ubbf8\uce5c\ub188", "\ubbf8\uce5c\ub1ec",
                "\ubc88\uc0c9", "\ubc88\uc0c9", "\ubc88\uc139", "\ubc88\uc139", "\ubc88\uc315", "\ubcd1\uc2e0",
                "\ubcf4\uc9c0", "\ubcf8\ub514\uc9c0", "\ubd80\ub784", "\ubd80\ubd80\uad50\ud658", "\ubd88\uc54c",
                "\ube59\uc2e0", "\ube60\uad6c\ub9ac", "\ube60\uad74", "\ube60\uafb8\ub9ac", "\ube61\uc6b0\ub9ac",
                "\ube61\uc6b8", "\ubf40\ub974\ub178", "\uc0c8\uae84", "\uc0c8\ub048", "\uc0c8\ub048\ub0a8",
                "\uc0c8\ub048\ub140", "\uc0c8\ub07c", "\uc0c9\ub0a8", "\uc0c9\ub140", "\uc0c9\ub140", "\uc0c9\uc2a4",
                "\uc0c9\ud3f0", "\uc131\uc778\ub9cc\ud654", "\uc131\uc778\ubb3c", "\uc131\uc778\uc18c\uc124",
                "\uc131\uc778\uc5fd\uae30", "\uc131\uc778\uc601\ud654", "\uc131\uc778\uc6a9",
                "\uc131\uc778\uc6a9\ud488", "\uc131\uc778\uc7a1\uc9c0", "\uc138\uae84", "\uc139", "\uc139 \uc2a4",
                "\uc139 \uc2a4", "\uc139\ub140", "\uc139\uc2a4", "\uc139\uc2a4", "\uc26c\ud314", "\uc26c\ud384",
                "\uc2a4\ubc1c", "\uc2a4\uc640\ud551", "\uc2a4\uc640\ud551", "\uc2dc\ubc1c", "\uc2dc\ubc8c",
                "\uc2dc\ud30c", "\uc2dc\ud384", "\uc2ed\ud314\uae08", "\uc30d\ub118", "\uc30d\ub144", "\uc30d\ub188",
                "\uc314", "\uc314\uae50", "\uc314\ub048", "\uc315\uc4f0", "\uc315\ud3f0", "\uc345", "\uc345\ub118",
                "\uc345\ub144", "\uc345\ub188", "\uc345\ub188", "\uc4b8\ud314", "\uc4b8\ud384", "\uc4f0\ubc14",
                "\uc50c\ud30d", "\uc528\ubc14", "\uc528\ubc1c", "\uc528\ubc1c", "\uc528\ubc1c", "\uc528\ubc1c\ub118",
                "\uc528\ubc1c\ub144", "\uc528\ubc1c\ub188", "\uc528\ubc1c\ub1ec", "\uc528\ubc29", "\uc528\ubc29\uc0c8",
                "\uc528\ubc84\ub7f4", "\uc528\ubc8c", "\uc528\ubcf4\ub784", "\uc528\ubcf4\ub7f4", "\uc528\ubd80\ub784",
                "\uc528\ubd80\ub7f4", "\uc528\ubd80\ub9ac", "\uc528\ubd88", "\uc528\ubd88", "\uc528\ube0c\ub784",
                "\uc528\ud30c", "\uc528\ud30c", "\uc528\ud30d", "\uc528\ud314", "\uc528\ud314", "\uc528\ud384",
                "\uc539", "\uc539\ubb3c", "\uc539\ubcf4\uc9c0", "\uc539\uc0c8", "\uc539\uc0c8\ub07c", "\uc539\uc0c9",
                "\uc539\uc138", "\uc539\uc138\uc774", "\uc539\uc250", "\uc539\uc250\uc774", "\uc539\uc314",
                "\uc539\uc314\uae30", "\uc539\uc790\uc9c0", "\uc539\ucc3d", "\uc539\ud0f1", "\uc539\ud0f1\uad6c\ub9ac",
                "\uc539\ud314", "\uc539\ud384", "\uc539\ud560", "\uc57c\ub3d9", "\uc57c\ub3d9", "\uc57c\uc0ac",
                "\uc57c\uc124", "\uc57c\uc124", "\uc57c\ucea0", "\uc57c\ucea0", "\uc57c\ud55c",
                "\uc57c\ud55c\ub3d9\uc601\uc0c1", "\uc57c\ud55c\uc0ac\uc774\ud2b8", "\uc57c\ud55c\uc0ac\uc9c4",
                "\uc5d0\ub85c", "\uc5d0\ub85c", "\uc624\ub784", "\uc640\ub808\uc988", "\uc640\ub808\uc988",
                "\uc6d0\uc870", "\uc6d0\uc870\uad50\uc7ac", "\uc6d0\uc870\uad50\uc81c", "\uc6d0\uc870\uad50\uc81c",
                "\uc74c\ub780", "\uc790\uc704", "\uc790\uc9c0", "\uc790\uc9c0", "\uc815\ud488\uac8c\uc784",
                "\uc816\uaf2d\uc9c0", "\uc816\ud0f1", "\uc816\ud0f1", "\uc816\ud0f1\uc774", "\uc83c\ub098",
                "\uc870\uae4c", "\uc870\uae4c", "\uc878\ub77c", "\uc883", "\uc883\ub098", "\uc883\ub098\uac8c",
                "\uc886", "\uc886\uac19", "\uc886\uaf34\ub9ac", "\uc886\ub098", "\uc886\ub098\uac8c", "\uc886\ube60",
                "\uc887", "\uc887", "\uc887\uac19", "\uc887\uaf34\ub824", "\uc887\uaf34\ub9ac", "\uc887\ube60",
                "\uc9c0\ub784", "\uc9c0\ub784", "\uc9c0\ubbf8\ub784", "\uccb4\ubaa8", "\ucea0\uc0c9", "\ucea0\uc139",
                "\ucea0\uc139", "\ucef4\uc0c9", "\ucef4\uc0c9", "\ucef4\uc139", "\ucef4\uc139", "\ud32c\ud2f0",
                "\ud398\ub2c8\uc2a4", "\ud398\ub2c8\uc2a4", "\ud398\ud2f0\uc26c", "\ud3ec\ub974\ub178",
                "\ud3ec\ub974\ub178", "\ud3f0\uc0c9", "\ud3f0\uc0c9", "\ud3f0\uc139", "\ud3f0\uc139", "\ud3f0\uc139",
                "\ud3f0\uc315", "\ud638\ub85c\uc0c8\ub07c", "\ud638\ube60", "\ud638\uc2a4\ud14c\uc2a4\ubc14",
                "\ud638\uc2a4\ud2b8\ubc14", "\ud654\uc0c1\uc0c9", "\ud654\uc0c1\uc139", "\uc790\uc0b4", "\uc74c\ub3c5",
                "\uccad\uc0b0\uac00\ub9ac", "\uccad\uc0b0\uac00\ub8e8", "\u3147\u3151\ud55c", "\uc57c\ud55c\uac70",
                "\uc57c\ud558\uac8c", "\u3147\u3151\ud55c\uac8c", "\ub77c\uc778\uc73c\ub85c", "\ub77c \uc778", "line",
                "\uc57c\ud55c\ub300\ud654", "\ubcc0\ub140", "\ubd68\ud0dc", "\ubd68\ub0a8", "\ubd68\uc5ec",
                "\uc554\uce90", "\uc886\ub300\uac00\ub9ac", "\ud30c\ud2b8\ub108", "\uc804\ubc88"});

    /**
     * Eighteen fixed strings in a set order. Code that stores a position in this list instead of
     * the string itself depends on that order, so adding at the end keeps existing positions
     * valid, while inserting in the middle shifts every later index by one. setAreaList can
     * replace the whole list but rejects null.
     */
    private List<String> areaList =
            CollectionsKt.mutableListOf(new String[]{"\uc11c\uc6b8", "\ubd80\uc0b0", "\ub300\uad6c", "\uc778\ucc9c", "\uad11\uc8fc",
                "\ub300\uc804", "\uc6b8\uc0b0", "\uacbd\uae30", "\uac15\uc6d0", "\ucda9\ubd81", "\uc804\ubd81",
                "\uc804\ub0a8", "\uacbd\ubd81", "\uacbd\ub0a8", "\uc81c\uc8fc", "\uc678\uad6d", "\uc138\uc885",
                "\ucda9\ub0a8"});

    /**
     * Builds the defaults from integer literals. What each number means is fixed by the UserQuery,
     * UsageLimit and UserBusy constructors, not here. getSettings returns this same UserState
     * object until setSettings swaps in another one. A caller that kept the old object keeps
     * reading these defaults after the swap.
     */
    private UserState settings =
            new UserState(
                    new UserQuery(100, 50, 0, 10, 3),
                    new UsageLimit(24, 72000),
                    new UserBusy(3, 7)
            );

    /**
     * Returns the flag computed once at construction and does not probe Build again. The answer
     * therefore changes only through setEmulator, never because Build values differ later in the
     * process.
     */
    public final boolean isEmulator() {
        return isEmulator;
    }

    /**
     * Static holder in the style of a Kotlin companion object, carrying the instance accessors and
     * the shared ad list. Static fields initialize in text order, so this object exists before
     * instance on the next line is built. Companion's methods read the static fields only when
     * called, so that order does not affect them.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Built eagerly when the class is first initialized. That runs the constructor: the lazy
     * database delegate is created without opening the database, and the Build probe runs.
     * volatile makes a replacement stored by Companion.setInstance visible to threads that read
     * the field afterwards. Because static initializers run in text order, this construction
     * finishes before adList further down is assigned. Any future constructor code that reads
     * adList would therefore see null.
     */
    public static volatile AppConfigManager instance = new AppConfigManager();

    /**
     * The first call runs DatabaseProvider through the lazy delegate, and each later call returns
     * the cached result cast to AppDatabase. LazyThreadSafetyMode.NONE takes no lock, so if two
     * threads make the first call at the same moment, the initializer can run twice and each
     * thread may receive a different object. Make the first call from a single thread, for example
     * during startup, before other threads use the database.
     */
    public final AppDatabase getDatabase() {
        return (AppDatabase) databaseDelegate.getValue();
    }

    /**
     * Public, so it can be read directly and may then be null; getActivity is the checked way to
     * read it. The field keeps a strong reference to the FragmentActivity passed to init or
     * setActivity until another activity replaces it.
     */
    public androidx.fragment.app.FragmentActivity activity;


    /**
     * Copies the field into a local before testing it, so the value checked for null is the same
     * value returned, even if another thread reassigns the field in between. When nothing has been
     * stored, it throws UninitializedPropertyAccessException naming "activity", which means init
     * or setActivity has to run before the first call.
     */
    public final androidx.fragment.app.FragmentActivity getActivity() {
        androidx.fragment.app.FragmentActivity activity = this.activity;
        if (activity != null) {
            return activity;
        }
        Intrinsics.throwUninitializedPropertyAccessException("activity");
        // Never reached, because the previous call always throws. It only lets the method end
        // without a return statement on that path.
        throw null;
    }

    /**
     * Performs the same null check and assignment as init. Since both reject null, the field can
     * be cleared only by writing the public field directly.
     */
    public final void setActivity(androidx.fragment.app.FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "<set-?>");
        this.activity = activity;
    }

    /**
     * Ten entries, each with a distinct placement key in the third argument, 0L as the first
     * argument and the same network name as the fourth. The list is static, so it is shared by
     * every AppConfigManager and survives Companion.setInstance. Change it through
     * Companion.setAdList or edit it in place through getAdList. Keys are case-sensitive strings
     * and "story" and "storyDetail" are separate entries, so any lookup by key must use the exact
     * spelling.
     */
    private static List<Ad> adList = CollectionsKt.mutableListOf(new Ad[]{
            new Ad(0L, "ca-app-pub-0000000000000000/0000000001", "main", "admob")
            , new Ad(0L, "ca-app-pub-0000000000000000/0000000002", "setting", "admob")
            , new Ad(0L, "ca-app-pub-0000000000000000/0000000003", "story", "admob")
            , new Ad(0L, "ca-app-pub-0000000000000000/0000000004", "chattinglist", "admob")
            , new Ad(0L, "ca-app-pub-0000000000000000/0000000005", "timeline", "admob")
            , new Ad(0L, "ca-app-pub-0000000000000000/0000000006", "photo", "admob")
            , new Ad(0L, "ca-app-pub-0000000000000000/0000000007", "chattingdetail", "admob")
            , new Ad(0L, "ca-app-pub-0000000000000000/0000000008", "rewardVideo", "admob")
            , new Ad(0L, "ca-app-pub-0000000000000000/0000000009", "dailyCharge", "admob")
            , new Ad(0L, "ca-app-pub-0000000000000000/0000000010", "storyDetail", "admob")
    });

    /**
     * Runs once per object, and the static instance initializer is the only caller. When this body
     * starts, every instance field initializer above (the tables, the default settings, the false
     * emulator flag) has already run. The body only adds the database delegate and the emulator
     * decision.
     */
    private AppConfigManager() {
        // Creates the delegate without running it; the database opens only on the first
        // getDatabase call. DatabaseProvider receives this manager and two null arguments. The
        // field is final, and Java requires it to be assigned exactly once before the constructor
        // ends, so the assignment stays unconditional and first.
        this.databaseDelegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, new DatabaseProvider(this, null, null));

        // Build properties that are typical for emulators and SDK images
        String fingerprint = Build.FINGERPRINT;
        // Throws if Build.FINGERPRINT is null. That guarantees the startsWith test on the local
        // fingerprint below has a real string to examine.
        Intrinsics.checkNotNullExpressionValue(fingerprint, "Build.FINGERPRINT");
        // Read once into a local because the last test needs it twice, once for null and once for
        // blank. A null or blank radio version is enough on its own to set the flag, even if every
        // other property looks like a normal device.
        String radioVersion = Build.getRadioVersion();
        // Every test is joined by ||, so the first true test decides the result and the rest are
        // not evaluated. Each string test is case-sensitive because ignoreCase is false. && binds
        // tighter than ||, so the BRAND and DEVICE starts-with checks form one term that needs
        // both: BRAND "generic" with DEVICE "x" fails that term. The five-field "unknown" term
        // likewise needs all five fields equal. Example: FINGERPRINT "generic/sdk/abc" passes the
        // first test and nothing else is read. FINGERPRINT "xyz" with a non-blank radio version
        // and no other match leaves the flag false.
        if (StringsKt.startsWith(fingerprint, "generic", false)
                || (StringsKt.startsWith(Build.FINGERPRINT, "unknown", false) || StringsKt.contains(Build.MODEL, "google_sdk", false) || StringsKt.contains(Build.MODEL, "Emulator", false) || StringsKt.contains(Build.MODEL, "Android SDK built for x86", false)
                || StringsKt.contains(Build.MANUFACTURER, "Genymotion", false) || StringsKt.startsWith(Build.BRAND, "generic", false) && StringsKt.startsWith(Build.DEVICE, "generic", false) || Intrinsics.areEqual("google_sdk", Build.PRODUCT))
                || (StringsKt.contains(Build.PRODUCT, "sdk_gphone", false) || Intrinsics.areEqual("goldfish", Build.HARDWARE) || (Intrinsics.areEqual("unknown", Build.BRAND) && Intrinsics.areEqual("unknown", Build.HARDWARE) && Intrinsics.areEqual("unknown", Build.MANUFACTURER) && Intrinsics.areEqual("unknown", Build.MODEL) && Intrinsics.areEqual("unknown", Build.PRODUCT)) || Intrinsics.areEqual("android_x86", Build.HARDWARE) || Intrinsics.areEqual("QC_Reference_Phone", Build.BOARD)
                || StringsKt.startsWith(Build.HOST, "Build", false))
                || (radioVersion == null || StringsKt.isBlank(radioVersion)))
        {
            // There is no else branch, so a device that matches nothing keeps the false value from
            // the field initializer.
            this.isEmulator = true;
        }
    }

    /**
     * Registers a value listener on the default Firebase Realtime Database, which needs the
     * default Firebase app to be initialized beforehand. addValueEventListener leaves the listener
     * attached, so it is called with the current value and again after every later change, not
     * just once. Each call attaches one more listener, so calling this twice makes each update
     * arrive twice. Call it once per process unless duplicates are wanted.
     */
    public final void startVersion() {
        final com.google.firebase.database.FirebaseDatabase firebaseDatabase = com.google.firebase.database.FirebaseDatabase.getInstance();
        Intrinsics.checkNotNullExpressionValue(firebaseDatabase, "FirebaseDatabase.getInstance()");
        // The path is AppEnvironment.ROOT followed by "/appversion/android", so changing ROOT
        // makes this read a different node. The listener is built with this manager as its
        // argument, so it receives this manager, not whatever Companion.getInstance returns later.
        firebaseDatabase.getReference().child(AppEnvironment.ROOT + "/appversion/android").addValueEventListener(new VersionCheckListener(this));
    }

    /**
     * Same pattern as getActivity: the field is copied to a local, and a null value throws
     * UninitializedPropertyAccessException naming "appVersion" instead of returning null. Code
     * that may run before a version has been stored should either catch that exception or read the
     * public field and test it for null.
     */
    public final AppVersion getAppVersion() {
        AppVersion appVersion = this.appVersion;
        if (appVersion == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appVersion");
            throw null;
        }
        return appVersion;
    }

    /**
     * Rejects null, so once a version is stored, only a direct write to the public field can empty
     * it again.
     */
    public final void setAppVersion(AppVersion appVersion) {
        Intrinsics.checkNotNullParameter(appVersion, "<set-?>");
        this.appVersion = appVersion;
    }

    /**
     * Hands out the stored list itself, so adding or removing a string through it changes what
     * every later reader of this manager sees.
     */
    public final List<String> getAreaList() {
        return areaList;
    }

    /**
     * Swaps the reference and throws on null. Lists handed out earlier by getAreaList keep their
     * old contents but are no longer the stored list.
     */
    public final void setAreaList(List<String> areaList) {
        Intrinsics.checkNotNullParameter(areaList, "<set-?>");
        this.areaList = areaList;
    }

    /**
     * The only way to reach the nested list, since it has no setter. All changes happen in place
     * on the object returned here, and every caller shares that object.
     */
    public final List<List<BannedMacro>> getBannedMacro() {
        return bannedMacro;
    }

    /**
     * Returns the live list. Removing an entry through it changes the strings seen by every later
     * reader in the process, not just by the caller.
     */
    public final List<String> getFiltering() {
        return filtering;
    }

    /**
     * Replaces the list in one assignment and throws on null. A caller already iterating the old
     * list is unaffected, because it still holds the old object; readers that call getFiltering
     * afterwards get the new one.
     */
    public final void setFiltering(List<String> filtering) {
        Intrinsics.checkNotNullParameter(filtering, "<set-?>");
        this.filtering = filtering;
    }

    /**
     * Delegates to KoinComponent's default implementation, which returns the globally started Koin
     * container. Koin has to be started before the first call, or the lookup fails.
     */
    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    /**
     * Returns the live list, which starts empty. Appending to it is the in-place alternative to
     * setReplaceWord and keeps any list references other callers already hold valid.
     */
    public final List<ReplaceWord> getReplaceWord() {
        return replaceWord;
    }

    /**
     * Throws on null. Passing an empty list is the way to clear every replacement word through
     * this setter.
     */
    public final void setReplaceWord(List<ReplaceWord> replaceWord) {
        Intrinsics.checkNotNullParameter(replaceWord, "<set-?>");
        this.replaceWord = replaceWord;
    }

    /**
     * Returns the single UserState object currently stored. Until setSettings runs, this is the
     * default object built in the field initializer.
     */
    public final UserState getSettings() {
        return settings;
    }

    /**
     * Replaces the whole settings object in one assignment, so a reader of this field gets either
     * the old object or the new one, never a mix of the two. Throws on null.
     */
    public final void setSettings(UserState settings) {
        Intrinsics.checkNotNullParameter(settings, "<set-?>");
        this.settings = settings;
    }

    /**
     * Returns the live table without copying it. Edits made through it, including reordering,
     * reach every reader, and any consumer that stops at the first matching key sees the new order
     * at once.
     */
    public final List<SpecialCharacter> getSpecialCharacterList() {
        return specialCharacterList;
    }

    /**
     * Replaces the whole table and throws on null. A replacement that leaves out a key drops every
     * variant for that key, including both letter groups when a letter is missing from the new
     * table.
     */
    public final void setSpecialCharacterList(List<SpecialCharacter> specialCharacterList) {
        Intrinsics.checkNotNullParameter(specialCharacterList, "<set-?>");
        this.specialCharacterList = specialCharacterList;
    }

    /**
     * May return null, because no initializer gives the slot a value and setVersionListener
     * accepts null.
     */
    public final PassCallback getVersionListener() {
        return versionListener;
    }

    /**
     * Unlike the other setters, this one accepts null without a check, so passing null clears the
     * slot.
     */
    public final void setVersionListener(PassCallback versionListener) {
        this.versionListener = versionListener;
    }

    /**
     * Must run before getActivity. It performs the same null check and assignment as setActivity.
     * Calling it again with another activity replaces the stored one, and the previous activity is
     * no longer referenced from here.
     */
    public final void init(androidx.fragment.app.FragmentActivity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }

    /**
     * Overrides the probe result in either direction. The constructor does not run again, so the
     * value set here stands until the next call.
     */
    public final void setEmulator(boolean isEmulator) {
        this.isEmulator = isEmulator;
    }

    /**
     * Every method reads or writes static fields of AppConfigManager, so any Companion object
     * reaches the same state. In practice the static field Companion is the one used.
     */
    public static final class Companion {
        /**
         * The private no-argument constructor holds no setup of its own; the public constructor
         * below forwards to it.
         */
        private Companion() {
        }

        /**
         * The marker argument is ignored. The static field Companion passes null here.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns whatever instance holds at the moment of the call. After setInstance, that is
         * the replacement object, and callers that cached an earlier result keep using the old
         * one.
         */
        public final AppConfigManager getInstance() {
            return instance;
        }

        /**
         * Throws on null and then replaces the shared object for every later getInstance call.
         * Because the constructor is private, other classes cannot build a fresh manager directly,
         * so whatever they pass must be an AppConfigManager obtained elsewhere.
         */
        public final void setInstance(AppConfigManager manager) {
            Intrinsics.checkNotNullParameter(manager, "<set-?>");
            instance = manager;
        }

        /**
         * Returns the static list itself, not a copy, so edits reach every reader in the process
         * no matter which manager is current.
         */
        public final List<Ad> getAdList() {
            return AppConfigManager.adList;
        }

        /**
         * Replaces the static list for the whole process and throws on null. Lists returned
         * earlier by getAdList keep their contents but are no longer the stored list.
         */
        public final void setAdList(List<Ad> list) {
            Intrinsics.checkNotNullParameter(list, "<set-?>");
            AppConfigManager.adList = list;
        }

    }

}
