/*
 * Builds an on-screen keypad inside a RelativeLayout by inflating a layout resource and filling
 * its row LinearLayouts with KeyButton views sized from their key images. A constructor stores the
 * spacing options and calls buildKeypad. buildKeypad fills keyChars from the static code array for
 * the keypad type and lets initReArrange or shuffleKeyLayout insert blank dummy keys at
 * SecureRandom positions, which are saved through KeypadUtil so a later build can restore them.
 * setupLayout then derives scaleRate, the gaps and widthSteps from the screen width, and every key
 * is scaled and placed by those values. Character keys are also recorded in keyInfoMap with pixel
 * bounds, which onInterceptTouchEvent hit-tests in touchMode 0 to drive popups and deliver keys to
 * the KeypadListener.
 */
package app.secure;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.strings.StringHelper;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click and touch listener: function keys report clicks through onClick, character
 * keys use onClick or onTouch depending on touchMode, and the view itself registers onTouch once
 * every row is built.
 */
public class KeypadView extends RelativeLayout implements View.OnClickListener,
        View.OnTouchListener {
    public static final String           KEY_LABEL_J          = "";
    public static final String           KEY_LABEL_RA         = "";
    public static final String           KEY_LABEL_VA         = "";
    public static final String           KEY_LABEL_YA         = "";
    public static final String           KEY_LABEL_LA         = "";
    public static final String           KEY_LABEL_M          = "";
    public static final String           KEY_LABEL_D          = "";
    public static final String           KEY_LABEL_DD         = "";
    public static final String           KEY_LABEL_JA         = "";
    public static final String           KEY_LABEL_OA         = "";
    public static final String           KEY_LABEL_TA         = "";
    public static final String           KEY_LABEL_FA         = "";
    public static final String           KEY_LABEL_VA_        = "";
    public static final String           KEY_LABEL_AA         = "";
    public static final String           KEY_LABEL_AD         = "";
    public static final String           KEY_LABEL_TB         = "";
    public static final String           KEY_LABEL_SB         = "";
    public static final String           KEY_LABEL_TD         = "";

    /**
     * Function keys carry these negative codes, while character keys get their zero-based keyIndex
     * as their code; setKeyDrawable relies on that split, treating keyCode >= 0 as a character key
     * with a separate background drawable.
     */
    public static final int KEY_CODE_SYMBOL        = -2;
    public static final int KEY_CODE_SPACE         = -4;
    public static final int KEY_CODE_DONE          = -5;
    public static final int KEY_CODE_PREVIOUS_MODE = -3;
    public static final int KEY_CODE_SHIFT         = -6;
    public static final int KEY_CODE_TA            = -7;
    public static final int KEY_CODE_DELETE        = -8;
    public static final int KEY_CODE_CANCEL        = -10;
    public static final int KEY_CODE_DUMMY         = -9;

    /**
     * Mode values are plain ints, and several names share a value (MODE_W and MODE_H are both 0,
     * MODE_G and MODE_L are both 2), so any comparison treats such names as the same mode.
     */
    public static final int MODE_W            = 0;
    public static final int MODE_H            = 0;

    public static final int MODE_G            = 2;
    public static final int MODE_L            = 2;

    public static final int MODE_GA           = 5;
    public static final int MODE_GA_NEG       = -1;

    public static final int MODE_EA           = 3;
    public static final int MODE_XA2          = 3;

    public static final int MODE_MA           = 0;
    public static final int MODE_FA           = 0;
    public static final int MODE_UC           = 0;
    public static final int MODE_PA           = 6;
    public static final int MODE_LD           = 9;

    public static final int MODE_NA           = 4;
    public static final int MODE_HA           = 4;
    public static final int MODE_KA           = 4;
    public static final int MODE_KA_ONE       = 1;
    public static final int MODE_CD           = 1;
    public static final int MODE_RB           = 1;
    public static final int MODE_CA           = 1;
    public static final int MODE_BC           = 1;
    public static final int MODE_BA           = 8;
    public static final int MODE_XA           = 7;

    /**
     * Resource names for the keypad rows, looked up through getIdentifier: entries 0 to 3 are the
     * character rows filled in buildKeypad, and entry 4 is the bottom row of layout keys, which
     * getSpaceKey also searches.
     */
    public static final String[] keyRowIds = {
            DeviceSettings.decode(""),
            KeypadUtil.decode(""),
            DeviceSettings.decode(""),
            KeypadUtil.decode(""),
            DeviceSettings.decode("") };

    /**
     * Character codes for each keypad type: 4 uses symbolKeys, 5 numberKeys, 6 textKeysA, 7
     * textKeysB, 8 wordKeys and 9 extraKeys. buildKeypad copies the chosen array into keyChars and
     * also uses its length as the cap on how many character keys are built.
     */
    public static int[]          symbolKeys           = {};
    public static int[]          numberKeys           = {};
    public static int[]          textKeysA            = {};
    public static int[]          textKeysB            = {};

    public static int[]          wordKeys             = {};
    public static int[]          extraKeys            = {};

    /**
     * Drawable names for the blank dummy keys; the special name is used only for keypad type 4.
     */
    public static String         spaceNameSpecial     = "";
    public static String         spaceName            = "";

    /**
     * Indices into labelPrefixes. Key drawable names are formed as a prefix plus a number, for
     * example the lowercase prefix followed by the letter's offset from 'a'.
     */
    public static int            PREFIX_LOWER         = 0;
    public static int            PREFIX_UPPER         = 1;
    public static int            PREFIX_DIGIT         = 2;
    public static int            PREFIX_SYMBOL        = 3;
    public static int            PREFIX_SPECIAL       = 4;
    public static int            PREFIX_SPACE         = 5;
    public static int            PREFIX_CUSTOM        = 6;
    public static String[]       labelPrefixes        = {
            KeypadUtil.decode(""),
            DeviceSettings.decode(""),
            KeypadUtil.decode(""),
            DeviceSettings.decode(""),
            KeypadUtil.decode(""),
            DeviceSettings.decode(""),
            KeypadUtil.decode("") };

    // 키보드 레이아웃 키배열값 정의
    public static final int[][]  keyLayout            = {};

    /**
     * Each layout row is a pair {image number, key code}: buildKeypad appends the first value to a
     * prefix to name the drawable and passes the second to KeyButton. keyLayout is the default,
     * keyLayoutDual replaces it on large screens, type 4 switches to keyLayoutCompact or
     * keyLayoutEmpty, and type 9 to keyLayoutAlt or keyLayoutAlt9.
     */
    public static final int[][]  keyLayoutAlt         = {};

    public static final int[][]  keyLayoutCompact     = {};

    public static final int[][]  keyLayoutDual        = {};

    public static final int[][]  keyLayoutAlt9        = {};

    /**
     * Has no rows, so for type 4 on a large screen the bottom-row loop in buildKeypad adds no keys
     * at all.
     */
    public static final int[][]  keyLayoutEmpty       = new int[0][];

    public static final Object   lock                 = new Object();

    public KeypadListener        listener;
    public String                packageName;
    /**
     * Maps a key count n, from 1 to the column count, to the pixel width of n keys plus the n-1
     * gaps between them; filled by setupLayout and read by snapToStep.
     */
    public Map<Integer, Integer> widthSteps;
    /**
     * These background resource ids are filled by loadKeyIds, and a name that is not found stays
     * 0.
     */
    public int                   keyBgDigit;
    public int                   keyBgPressedSpecial;
    public LayoutInflater        inflater;
    public int                   keyBgDefault;
    public View                  rootView;
    public int                   keyBgSpecial;
    public Resources             resources;
    public int                   keypadType;
    public int                   keyBgPressed;
    public DeviceSettings        settings;
    /**
     * Character keys keyed by their character code, as passed by buildKeypad; a repeated code
     * replaces the earlier button, so only the last one can be hit-tested.
     */
    public Map<Integer, Object>  keyInfoMap           = new HashMap<Integer, Object>();
    /**
     * Zero until KeyInfoAddList measures the first character key; after that every key's bounds
     * use this one scaled size.
     */
    public int                   keyWidth             = 0;
    public int                   keyHeight            = 0;
    /**
     * Scaled width of the space key in row 3; KeyInfoAddList shifts row-3 columns by an extra slot
     * when it exceeds 1.5 key widths.
     */
    public int                   firstKeyWidth        = 0;
    public int                   touchX               = 0;
    public int                   touchY               = 0;
    /**
     * Code of the key under the finger during a drag, kept so the popup is redrawn only when the
     * finger crosses into a different key; 0 means no key.
     */
    public int                   lastKeyId            = 0;
    public int                   currentKeyId         = 0;
    /**
     * When true, initReArrange shuffles afresh instead of restoring saved blank positions; the
     * flag is cleared after one use.
     */
    public boolean               reArrangedKeypad     = false;
    public boolean               showSpecialKeys      = false;
    /**
     * Extra bottom margin for row 3 in pixels; buildKeypad caps positive values at 50 and negative
     * values at -5, writing the capped value back here.
     */
    public int                   bottomMarginValue    = 0;
    public int                   rowGap               = 0;
    public int                   topOffset            = 0;
    public boolean               contentDescriptions  = false;
    public boolean               sameAsSpace          = false;
    public boolean               soundEnabled         = false;
    public int                   touchMode            = 0;
    /**
     * Number of dummy blanks shuffleKeyLayout adds for types other than 5 and 6, which always get
     * five.
     */
    public int                   charCount            = 4;
    public int                   screenWidth          = 0;
    public int                   screenHeight         = 0;
    public float                 density              = 1.0F;
    public int                   paddingTop           = 0;
    public int                   rowMarginTop         = 0;
    public int                   leftOffset           = 0;
    public int                   keyGap               = 0;
    public int                   keyGapAlt            = 0;
    public int                   keyGapDefault        = 0;
    public int                   extraWidth           = 0;
    public int                   extraRows            = 0;
    public boolean               hasSpaceKey          = false;
    public boolean               isLargeKeypadScreen  = false;
    public int                   layoutMode           = 0;
    /**
     * Ratio from intrinsic image pixels to on-screen pixels; stays 0 until setupLayout runs, and
     * every key size is multiplied by it.
     */
    public float                 scaleRate            = 0.0F;
    /**
     * Key characters in display order, with ' ' marking each dummy blank key; its length bounds
     * how many cells the row loop fills.
     */
    public StringBuffer          keyChars;
    public Context               context;
    public Context               appContext;

    /**
     * Runs the whole build in a fixed order: store options, fill keyChars, insert blanks, inflate
     * the root, compute sizes in setupLayout, load background ids, then build rows 0 to 3 from
     * keyChars and the bottom row from the selected layout array. Each later step reads fields set
     * by an earlier one, so the steps cannot be reordered.
     */
    private void buildKeypad(
            int keypadType,
            int charCount,
            StringBuffer charSet,
            int extraRows,
            boolean isAutoShuffle,
            boolean enableSound,
            int touchMode) {
        this.keypadType = keypadType;
        this.charCount = charCount;
        // A new buffer replaces the one a constructor may have allocated, so keyChars always
        // starts empty for this build.
        this.keyChars = new StringBuffer(50);
        this.extraRows = extraRows;
        this.soundEnabled = enableSound;
        this.touchMode = touchMode;

        // Each code is appended as a char; a keypadType outside 4 to 9 leaves keyChars empty, so
        // no character keys are built.
        switch (keypadType) {
            case 4:
                for (int b = 0; b < symbolKeys.length; b++) {
                    this.keyChars.append((char) symbolKeys[b]);
                }
                break;
            case 5:
                for (int b = 0; b < numberKeys.length; b++) {
                    this.keyChars.append((char) numberKeys[b]);
                }
                break;
            case 6:
                for (int b = 0; b < textKeysA.length; b++) {
                    this.keyChars.append((char) textKeysA[b]);
                }
                break;
            case 7:
                for (int b = 0; b < textKeysB.length; b++) {
                    this.keyChars.append((char) textKeysB[b]);
                }
                break;
            case 8:
                for (int b = 0; b < wordKeys.length; b++) {
                    this.keyChars.append((char) wordKeys[b]);
                }
                break;
            case 9:
                for (int b = 0; b < extraKeys.length; b++) {
                    this.keyChars.append((char) extraKeys[b]);
                }
                break;
            default:
                break;
        }
        // insert the dummy blank keys (restored or freshly shuffled)
        initReArrange(keypadType);
        // Each space in charSet inserts a further blank into keyChars at the same index, after the
        // dummy blanks are already in place; for example a space at charSet index 1 puts a blank
        // at keyChars index 1.
        if (charSet != null && charSet.length() > 0) {
            int charSetLength = charSet.length();
            StringBuffer sb = this.keyChars;
            for (int b = 0; b < charSetLength; b++) {
                if (charSet.charAt(b) == ' ') {
                    sb.insert(b, ' ');
                }
            }
        }
        // resources and packageName must be set before setupLayout and loadKeyIds, which both
        // resolve names through them.
        resources = getResources();
        packageName = context.getPackageName();
        int viewId = resources.getIdentifier(
                DeviceSettings.decode(""),
                KeypadUtil.decode(""),
                packageName);

        inflater = (LayoutInflater) context
                .getSystemService(DeviceSettings.decode(""));
        String keyName = null;
        // The inflated root is added to this view before the rows are searched, because
        // findViewById on this view only sees children already attached to it.
        rootView = inflater.inflate(viewId, null);

        int bgId = resources.getIdentifier(
                KeypadUtil.decode(""),
                DeviceSettings.decode(""),
                packageName);
        rootView.setBackgroundResource(bgId);
        this.addView(rootView);

        // Must run before any key is sized, since the sizes below all multiply image dimensions by
        // scaleRate and round through widthSteps.
        setupLayout();

        int idKm = settings.keypadOption;
        if ((screenWidth != 1024 || screenHeight != 600)
                && (screenWidth != 600 || screenHeight != 1024) && screenWidth == 800) {
            int hand = screenHeight;
        }

        // The bottom-row layout starts as keyLayout or keyLayoutDual and is then overridden for
        // types 4 and 9 below.
        int[][] layoutArray = keyLayout;
        if (isLargeKeypadScreen) {
            layoutArray = keyLayoutDual;
        }

        // Type 4 rows hold 4 columns and all other types hold 11; this must agree with the column
        // count setupLayout uses when computing scaleRate.
        int keyLayoutWidth;
        if (this.keypadType == 4) {
            if (isLargeKeypadScreen) {
                layoutArray = keyLayoutEmpty;
            } else {
                layoutArray = keyLayoutCompact;
            }
            resources.getIdentifier(spaceNameSpecial, DeviceSettings.decode(""), packageName);
            keyLayoutWidth = 4;
        } else {
            if (this.keypadType == 9) {
                if (isLargeKeypadScreen) {
                    layoutArray = keyLayoutAlt9;
                } else {
                    layoutArray = keyLayoutAlt;
                }
            }
            resources.getIdentifier(spaceName, KeypadUtil.decode(""), packageName);
            keyLayoutWidth = 11;
        }

        // Character keys stop once keyIndex reaches this count; dummy blanks do not count against
        // it.
        int keyLayoutCount;
        switch (this.keypadType) {
            case 4:
                keyLayoutCount = symbolKeys.length;
                break;
            case 5:
                keyLayoutCount = numberKeys.length;
                break;
            case 6:
                keyLayoutCount = textKeysA.length;
                break;
            case 7:
                keyLayoutCount = textKeysB.length;
                break;
            case 8:
                keyLayoutCount = wordKeys.length;
                break;
            case 9:
                keyLayoutCount = extraKeys.length;
                break;
            default:
                keyLayoutCount = 0;
                break;
        }

        // Must precede the first setKeyDrawable call, which reads the background ids set here.
        loadKeyIds();
        // Counts layout entries already placed in row 3 (the space and back keys), so the
        // bottom-row loop starts after them; with both placed it starts at entry 2.
        int usedLayoutKeys = 0;
        int keyIndex = 0;
        int charIndex = 0;

        // Up to four character rows, but for type 4 the condition ends the loop before row 3,
        // giving three rows.
        for (int y = 0; y < 4 && (this.keypadType != 4 || y != 3); y++) {
            int keypadRowId = resources.getIdentifier(
                    keyRowIds[y],
                    DeviceSettings.decode(""),
                    packageName);
            LinearLayout rowLayout = (LinearLayout) findViewById(keypadRowId);

            for (int x = 0; x < keyLayoutWidth; x++) {
                LinearLayout.LayoutParams lp, lp2;
                // lp sizes the space and back keys in row 3, while lp2 sizes character and dummy
                // keys; both are created fresh for each cell because a LayoutParams object belongs
                // to one view.
                lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // row margin
                if (this.settings.useExtraRowGap()) {
                    lp2.topMargin = rowMarginTop + this.rowGap;
                } else {
                    lp2.topMargin = rowMarginTop;
                }
                lp2.bottomMargin = 0;

                if (this.settings.useExtraRowGap()) {
                    lp.topMargin = rowMarginTop + this.rowGap;
                } else {
                    lp.topMargin = rowMarginTop;
                }
                // Only the first row's character and dummy keys receive topOffset, which pushes
                // the whole grid down by that amount.
                if (y == 0) {
                    lp2.topMargin += topOffset;
                }
                lp.bottomMargin = 0;

                // col margin
                if (x == 0) {
                    // The first cell is indented by leftOffset, the centering margin from
                    // setupLayout; in row 3 of non-type-4 keypads the space key already takes that
                    // slot, so the first character key uses keyGap instead.
                    lp.leftMargin = leftOffset;
                    lp.rightMargin = 0;

                    if (y == 3 && this.keypadType != 4) {
                        lp2.leftMargin = keyGap;
                    } else {
                        lp2.leftMargin = leftOffset;
                    }
                    lp2.rightMargin = 0;
                } else if (this.keypadType == 4) {
                    lp2.leftMargin = keyGapAlt;
                    lp2.rightMargin = 0;
                    lp.leftMargin = keyGapDefault;
                    lp.rightMargin = 0;

                    if (isLargeKeypadScreen && y == 2) {
                        lp2.bottomMargin = 15;
                    }
                } else {
                    lp2.leftMargin = keyGap;
                    lp2.rightMargin = 0;
                    lp.leftMargin = keyGapDefault;
                    lp.rightMargin = 0;
                }

                // On the bottom character row, when the extra row gap applies and the screen size
                // is known, positive margins are capped at 50 (70 becomes 50) and negative ones
                // floored at -5 (-8 becomes -5); a margin of 0 leaves both params unchanged.
                if (y == 3) {
                    if (DebugFlags.debug) {
                        Log.d(
                                "",
                                new StringBuilder(KeypadUtil.decode(""))
                                        .append(screenWidth).append(
                                                DeviceSettings.decode(""))
                                        .append(screenHeight).append(
                                                KeypadUtil.decode(""))
                                        .append(bottomMarginValue).toString());
                    }

                    if (this.settings.useExtraRowGap() && screenHeight != 0 && screenWidth != 0
                            && bottomMarginValue >= 1) {
                        if (bottomMarginValue >= 50) {
                            bottomMarginValue = 50;
                            if (DebugFlags.debug) {
                                Log.d(
                                        "",
                                        new StringBuilder(DeviceSettings.decode(""))
                                                .append(bottomMarginValue).toString());
                            }
                        } else if (DebugFlags.debug) {
                            Log.d(
                                    "",
                                    new StringBuilder(KeypadUtil.decode(""))
                                            .append(bottomMarginValue).toString());
                        }
                        lp.bottomMargin = lp2.bottomMargin = bottomMarginValue;
                    } else if (this.settings.useExtraRowGap() && screenHeight != 0 && screenWidth != 0) {
                        if (bottomMarginValue < 0) {
                            if (bottomMarginValue < -5) {
                                bottomMarginValue = -5;
                            }
                            lp.bottomMargin = lp2.bottomMargin = bottomMarginValue;
                        }
                    }

                    // The space key is placed before row 3's first character, so that row holds
                    // the space key, then cells x = 0 to 7, then the back key.
                    if (x == 0) {
                        // make space key
                        if (keypadType != 6 && keypadType != 8) {
                            keyName = labelPrefixes[PREFIX_SPACE] + KeypadUtil.decode("");
                        } else if (hasSpaceKey) {
                            keyName = labelPrefixes[PREFIX_SPACE] + DeviceSettings.decode("");
                        } else {
                            keyName = labelPrefixes[PREFIX_SPACE] + "";
                        }

                        // Takes its code from keyLayout even when a different layout array was
                        // selected for the bottom row.
                        KeyButton spaceKey = new KeyButton(context,
                                keyLayout[0][1]);

                        // The pressed-state drawable name is the key's name with a suffix
                        // appended; setKeyDrawable uses it only if such a resource exists.
                        Rect imgSize = setKeyDrawable(
                                spaceKey,
                                keyName,
                                StringHelper.newStringBuilderInsert(0, keyName)
                                        .append(DeviceSettings.decode("")).toString());
                        spaceKey.setOnClickListener(this);
                        // get key size
                        lp.width = Math.round(imgSize.right * scaleRate);
                        // Rounding to widthSteps keeps a wide key exactly as wide as a whole
                        // number of character keys plus their gaps, so the columns in different
                        // rows line up.
                        lp.width = snapToStep(lp.width);
                        lp.height = Math.round(imgSize.bottom * scaleRate);

                        spaceKey.setLayoutParams(lp);
                        spaceKey.setFocusable(false);

                        spaceKey.setContentDescription(keypadType != 6 && keypadType != 8 ? DeviceSettings
                                .decode("")
                                : KeypadUtil
                                        .decode(""));
                        rowLayout.addView(spaceKey);
                        // With soundEnabled set, the view's own click sound is switched off on
                        // this key.
                        if (soundEnabled) {
                            if (DebugFlags.debug) {
                                Log.d(
                                        KeypadUtil.decode(""),
                                        DeviceSettings.decode(""));
                            }
                            spaceKey.setSoundEffectsEnabled(false);
                        }
                        usedLayoutKeys++;

                        getImageSize(keyName);
                        // Measured from the space image so KeyInfoAddList can tell whether the
                        // space key spans more than one character column.
                        firstKeyWidth = Math.round((imgSize.right - imgSize.left) * scaleRate);
                    }
                    // The back key closes row 3: the break ends the row without consuming a
                    // character, so keyChars continues from the same index on no further row.
                    if (x == 8) {
                        // make back key
                        keyName = labelPrefixes[PREFIX_SPACE]
                                + keyLayout[1][0];

                        KeyButton backspaceKey = new KeyButton(context,
                                keyLayout[1][1]);

                        Rect imgSize = setKeyDrawable(
                                backspaceKey,
                                keyName,
                                StringHelper.decodeAndAppend("", StringHelper.newStringBuilderInsert(0, keyName)));
                        backspaceKey.setOnClickListener(this);
                        // get key size
                        lp.width = Math.round(imgSize.right * scaleRate);
                        lp.width = snapToStep(lp.width);
                        lp.height = Math.round(imgSize.bottom * scaleRate);

                        backspaceKey.setLayoutParams(lp);
                        backspaceKey.setFocusable(false);
                        backspaceKey.setContentDescription(contentDescriptions ? DeviceSettings
                                .decode("")
                                : KeypadUtil
                                        .decode(""));
                        rowLayout.addView(backspaceKey);

                        if (soundEnabled) {
                            if (DebugFlags.debug) {
                                Log.d(
                                        DeviceSettings.decode(""),
                                        KeypadUtil
                                                .decode(""));
                            }
                            backspaceKey.setSoundEffectsEnabled(false);
                        }
                        usedLayoutKeys++;
                        break;
                    }
                }

                // Stops the row when every character, blanks included, has been placed.
                if (charIndex >= keyChars.length()) {
                    break;
                }
                char ch = keyChars.charAt(charIndex);
                charIndex++;

                // Dummy blanks get KEY_CODE_DUMMY and no click listener, are never added to
                // keyInfoMap, and do not advance keyIndex, so they fill a cell but cannot be
                // hit-tested.
                if (ch == ' ') {
                    // dummy blank key
                    KeyButton btn = new KeyButton(context, KEY_CODE_DUMMY);
                    if (keypadType == 4) {
                        keyName = spaceNameSpecial;
                    } else {
                        keyName = spaceName;
                    }

                    Rect imgSize = setKeyDrawable(btn, keyName, keyName);
                    btn.setOnTouchListener(this);
                    lp2.width = Math.round(imgSize.right * scaleRate);
                    lp2.width = snapToStep(lp2.width);
                    lp2.height = Math.round(imgSize.bottom * scaleRate);

                    btn.setLayoutParams(lp2);
                    btn.setContentDescription("");
                    rowLayout.addView(btn);
                } else {
                    if (keyLayoutCount <= keyIndex) {
                        break;
                    }
                    // The stored code is passed through CryptoUtil.DEC_WORD, and the resulting
                    // character is what chooses the drawable name and becomes the keyInfoMap key.
                    ch = (char) CryptoUtil.DEC_WORD(ch);

                    // make char key
                    if (Character.isLowerCase(ch)) {
                        // Lowercase letters map by their offset from 'a', so 'c' becomes the
                        // lowercase prefix followed by 2; uppercase letters use the same rule with
                        // 'A'.
                        int n = ch - 97;
                        keyName = labelPrefixes[PREFIX_LOWER] + n;
                    } else if (Character.isUpperCase(ch)) {
                        int n = ch - 65;
                        keyName = labelPrefixes[PREFIX_UPPER] + n;
                    } else if (Character.isDigit(ch)) {
                        // Digits are named by keyIndex rather than by the digit itself, using the
                        // special prefix on type 4 and the digit prefix otherwise.
                        keyName = (keypadType == 4) ? labelPrefixes[PREFIX_SPECIAL]
                                + keyIndex
                                : labelPrefixes[PREFIX_DIGIT] + keyIndex;
                    } else if (!Character.isSpace(ch)) {
                        // Other non-space characters at positions below 10 or at 21 and above use
                        // the symbol prefix, with 11 subtracted from positions of 21 or more
                        // (position 23 becomes 12); positions 10 to 20 use the digit prefix with
                        // keyIndex.
                        if (keyIndex < 10 || keyIndex >= 21) {
                            int n = keyIndex >= 21 ? keyIndex - 11 : keyIndex;
                            keyName = labelPrefixes[PREFIX_SYMBOL] + n;
                        } else {
                            keyName = labelPrefixes[PREFIX_DIGIT] + keyIndex;
                        }
                    }

                    // The button code is keyIndex, so character keys are numbered 0 upward in
                    // placement order, which setKeyDrawable uses to pick the digit background for
                    // codes below 10.
                    KeyButton btn = new KeyButton(context, keyIndex);
                    btn.setClickable(true);
                    btn
                            .setContentDescription(contentDescriptions ? mapKeyLabel(String
                                    .valueOf(ch))
                                    : DeviceSettings.decode(""));

                    Rect imgSize = setKeyDrawable(
                            btn,
                            keyName,
                            StringHelper.decodeAndAppend("", new StringBuilder().insert(0, keyName)));

                    // In touchMode 0 key presses are handled by onInterceptTouchEvent hit-testing;
                    // in other modes each button reports its own click.
                    if (touchMode == 0) {
                        btn.setOnTouchListener(this);
                    } else {
                        btn.setOnClickListener(this);
                    }
                    lp2.width = Math.round(imgSize.right * scaleRate);
                    lp2.width = snapToStep(lp2.width);
                    lp2.height = Math.round(imgSize.bottom * scaleRate);

                    btn.setLayoutParams(lp2);
                    btn.setFocusable(false);
                    rowLayout.addView(btn);
                    keyIndex++;

                    // Records the key under its character code with its row and column, which
                    // KeyInfoAddList turns into pixel bounds.
                    KeyInfoAddList(btn, ch, keyName, y, x);
                }
            }
        }

        // Fifth row, holding the function keys from the selected layout array.
        int keypadRowId = resources.getIdentifier(
                keyRowIds[4],
                DeviceSettings.decode(""),
                packageName);

        LinearLayout rowLayout = (LinearLayout) findViewById(keypadRowId);

        // keyLayoutIndex marks the first key placed in the bottom row, which gets leftOffset; the
        // loop that follows skips the entries already used in row 3.
        int keyLayoutIndex = 0;
        // make new row.

        for (int x = usedLayoutKeys; x < layoutArray.length; x++) {
            int modelType = settings.modelType;

            // On type 4 without special keys, a cancel entry is passed over by advancing x, so the
            // next entry is built in its place during this iteration.
            if (keypadType == 4 && !showSpecialKeys
                    && layoutArray[x][1] == KEY_CODE_CANCEL) {
                x++;
            }
            LinearLayout.LayoutParams lp2;
            lp2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Top and bottom margins equal rowMarginTop, except for type 4 on large screens, which
            // keeps zero margins.
            if (!isLargeKeypadScreen || keypadType != 4) {
                lp2.bottomMargin = lp2.topMargin = rowMarginTop;
            }

            if (keyLayoutIndex == 0) {
                keyLayoutIndex++;
                lp2.leftMargin = leftOffset;
                lp2.rightMargin = 0;
            } else {
                lp2.leftMargin = keypadType == 4 ? keyGapAlt
                        : keyGapDefault;

                lp2.rightMargin = 0;
                keyLayoutIndex++;
            }

            // With extra rows, image number 11 becomes 12; the outer array and the row are cloned
            // first, so the static layout tables stay unchanged for later keypads.
            if (layoutArray[x][0] == 11 && extraRows > 0) {
                layoutArray = layoutArray.clone();
                layoutArray[x] = layoutArray[x].clone();
                layoutArray[x][0] = 12;
            }

            // Only the small-screen case names type 4 keys, since on large screens type 4 uses
            // keyLayoutEmpty and this loop has no entries to process.
            if (keypadType == 4) {
                if (!isLargeKeypadScreen) {
                    // Every clause tests for a delete entry, so the chain holds for a delete key
                    // whenever modelType is 1 or more; showSpecialKeys then adds a suffix to its
                    // name.
                    if ((layoutArray[x][1] == KEY_CODE_DELETE && (modelType >= 8))
                            || (layoutArray[x][1] == KEY_CODE_DELETE && (modelType >= 1))
                            || (layoutArray[x][1] == KEY_CODE_DELETE && (modelType >= 2))
                            || (layoutArray[x][1] == KEY_CODE_DELETE && (modelType >= 3))
                            || (layoutArray[x][1] == KEY_CODE_DELETE && (modelType >= 4))
                            || (layoutArray[x][1] == KEY_CODE_DELETE && (modelType >= 5))
                            || (layoutArray[x][1] == KEY_CODE_DELETE && (modelType >= 11))
                            || (layoutArray[x][1] == KEY_CODE_DELETE && (modelType >= 6))) {
                        if (showSpecialKeys) {
                            keyName = labelPrefixes[PREFIX_CUSTOM]
                                    + layoutArray[x][0]
                                    + KeypadUtil.decode("");
                        } else {
                            keyName = labelPrefixes[PREFIX_CUSTOM]
                                    + layoutArray[x][0];
                        }
                    } else {
                        keyName = labelPrefixes[PREFIX_CUSTOM]
                                + layoutArray[x][0];
                    }
                }
            } else {
                // Non-type-4 names use the space prefix plus the image number, with a suffix added
                // for the space key on modelType 8 or more and for particular names depending on
                // screen size.
                if (layoutArray[x][1] == KEY_CODE_SPACE && modelType >= 8) {
                    if (isLargeKeypadScreen) {
                        keyName = labelPrefixes[PREFIX_SPACE]
                                + layoutArray[x][0]
                                + KeypadUtil.decode("");
                    } else {
                        keyName = labelPrefixes[PREFIX_SPACE]
                                + layoutArray[x][0]
                                + DeviceSettings.decode("");
                    }
                } else if (modelType >= 8) {
                    keyName = labelPrefixes[PREFIX_SPACE]
                            + layoutArray[x][0];
                    if (keyName.equals(DeviceSettings.decode("")) && isLargeKeypadScreen) {
                        keyName = StringHelper.newStringBuilderInsert(0, keyName)
                                .append(KeypadUtil.decode("")).toString();
                    }
                } else {
                    keyName = labelPrefixes[PREFIX_SPACE]
                            + layoutArray[x][0];
                    if (keyName.equals(KeypadUtil.decode(""))) {
                        if (!isLargeKeypadScreen) {
                            keyName = labelPrefixes[PREFIX_SPACE]
                                    + layoutArray[x][0]
                                    + KeypadUtil.decode("");
                        } else {
                            keyName = labelPrefixes[PREFIX_SPACE]
                                    + layoutArray[x][0]
                                    + DeviceSettings.decode("");
                        }
                    }
                }
            }

            KeyButton newKey = new KeyButton(context, layoutArray[x][1]);

            // For the listed names only, layoutMode 1 to 7 appends a mode-specific suffix; any
            // other mode leaves the name as built.
            if (keyName.equals(DeviceSettings.decode(""))
                    || keyName.equals(KeypadUtil.decode("")) ||
                    keyName.equals(DeviceSettings.decode("")) ||
                    keyName.equals(KeypadUtil.decode("")) ||
                    keyName.equals(DeviceSettings.decode("")) ||
                    keyName.equals(KeypadUtil.decode("")) ||
                    keyName.equals(DeviceSettings.decode("")) ||
                    keyName.equals(KeypadUtil.decode("")) ||
                    keyName.equals(DeviceSettings.decode("")) ||
                    keyName.equals(KeypadUtil.decode(""))) {
                switch (layoutMode) {
                    case 1:
                        keyName = StringHelper.newStringBuilderInsert(0, keyName)
                                .append(DeviceSettings.decode("")).toString();
                        break;
                    case 2:
                        keyName = StringHelper.newStringBuilderInsert(0, keyName)
                                .append(KeypadUtil.decode("")).toString();
                        break;
                    case 3:
                        keyName = StringHelper.newStringBuilderInsert(0, keyName)
                                .append(DeviceSettings.decode("")).toString();
                        break;
                    case 4:
                        keyName = StringHelper.newStringBuilderInsert(0, keyName)
                                .append(DeviceSettings.decode("")).toString();
                        break;
                    case 5:
                        keyName = StringHelper.newStringBuilderInsert(0, keyName)
                                .append(DeviceSettings.decode("")).toString();
                        break;
                    case 6:
                        keyName = StringHelper.newStringBuilderInsert(0, keyName)
                                .append(KeypadUtil.decode("")).toString();
                        break;
                    case 7:
                        keyName = StringHelper.newStringBuilderInsert(0, keyName)
                                .append(KeypadUtil.decode("")).toString();
                        break;
                    default:
                        break;
                }
            }
            Rect imgSize = setKeyDrawable(
                    newKey,
                    keyName,
                    StringHelper.decodeAndAppend("", StringHelper.newStringBuilderInsert(0, keyName)));
            newKey.setOnClickListener(this);
            // get key size

            lp2.width = Math.round(imgSize.right * scaleRate);
            lp2.width = snapToStep(lp2.width);
            lp2.height = Math.round(imgSize.bottom * scaleRate);

            newKey.setLayoutParams(lp2);
            newKey.setFocusable(false);

            // Large screens describe only the codes -1, symbol and previous-mode keys; small
            // screens also describe done, cancel and delete.
            if (isLargeKeypadScreen) {
                if (newKey.keyCode == -1) {
                    newKey
                            .setContentDescription(DeviceSettings
                                    .decode(""));
                } else if (newKey.keyCode == KEY_CODE_SYMBOL) {
                    newKey
                            .setContentDescription(KeypadUtil
                                    .decode(""));
                } else if (newKey.keyCode == KEY_CODE_PREVIOUS_MODE) {
                    newKey
                            .setContentDescription(DeviceSettings
                                    .decode(""));
                }
            } else {
                if (newKey.keyCode == -1) {
                    newKey
                            .setContentDescription(KeypadUtil
                                    .decode(""));
                } else if (newKey.keyCode == KEY_CODE_SYMBOL) {
                    newKey
                            .setContentDescription(DeviceSettings
                                    .decode(""));
                } else if (newKey.keyCode == KEY_CODE_PREVIOUS_MODE) {
                    newKey
                            .setContentDescription(KeypadUtil
                                    .decode(""));
                } else if (newKey.keyCode == KEY_CODE_DONE) {
                    newKey
                            .setContentDescription(DeviceSettings
                                    .decode(""));
                } else if (newKey.keyCode == KEY_CODE_CANCEL) {
                    newKey
                            .setContentDescription(KeypadUtil
                                    .decode(""));
                } else if (newKey.keyCode == KEY_CODE_DELETE) {
                    newKey
                            .setContentDescription(DeviceSettings
                                    .decode(""));
                }
            }

            // With contentDescriptions on, only the space key's description is replaced; with it
            // off, every key outside the six described codes gets one shared description.
            if (contentDescriptions) {
                if (newKey.keyCode == KEY_CODE_SPACE) {
                    newKey
                            .setContentDescription(KeypadUtil
                                    .decode(""));
                }
            } else {
                if (newKey.keyCode != -1
                        && newKey.keyCode != KEY_CODE_SYMBOL
                        && newKey.keyCode != KEY_CODE_PREVIOUS_MODE
                        && newKey.keyCode != KEY_CODE_DONE
                        && newKey.keyCode != KEY_CODE_CANCEL
                        && newKey.keyCode != KEY_CODE_DELETE) {
                    newKey
                            .setContentDescription(KeypadUtil
                                    .decode(""));
                }
            }

            // On large screens the done, cancel and delete keys are built but not added to the
            // row, so they never appear.
            if (isLargeKeypadScreen) {
                if (newKey.keyCode != KEY_CODE_DONE
                        && newKey.keyCode != KEY_CODE_CANCEL
                        && newKey.keyCode != KEY_CODE_DELETE) {
                    rowLayout.addView(newKey);
                }
            } else {
                rowLayout.addView(newKey);
            }

            // The delete key is also long-clickable, though no long-click listener is attached in
            // this class.
            if (layoutArray[x][1] == KEY_CODE_DELETE) {
                newKey.setLongClickable(true);
            }

            if (soundEnabled) {
                if (DebugFlags.debug) {
                    Log.d(
                            DeviceSettings.decode(""),
                            KeypadUtil
                                    .decode(""));
                }
                newKey.setSoundEffectsEnabled(false);
            }
        }
        // Registered last, after all children exist; onTouch returns false, so the listener
        // consumes nothing.
        this.setOnTouchListener(this);

    }

    /**
     * Either restores the blank positions saved by an earlier shuffle or shuffles afresh. Saved
     * positions are used only when reArrangedKeypad is false, KeypadUtil reports no re-arrange,
     * and the saved list for this type's group is not empty.
     */
    public void initReArrange(int keypadType) {
        StringBuffer sb = keyChars;

        // Types 5 to 8 share the text index list, types 2, 3 and 9 the symbol list, and all other
        // types the number list; shuffleKeyLayout saves into the same groups, so a restore reads
        // what the matching shuffle wrote.
        if (!reArrangedKeypad && !KeypadUtil.getReArrangeKeypad(appContext)) {
            ArrayList<Integer> dummyIndex;
            if (this.keypadType == 6 || this.keypadType == 5 || this.keypadType == 8
                    || this.keypadType == 7) {
                dummyIndex = KeypadUtil.loadDummyTextIndexList(appContext);
            } else if (this.keypadType == 2 || this.keypadType == 3 || this.keypadType == 9) {
                dummyIndex = KeypadUtil.loadDummySymbolIndexList(appContext);
            } else {
                dummyIndex = KeypadUtil.loadDummyNumberIndexList(appContext);
            }

            // Saved entries are the raw random offsets, so each is added to the same row base
            // shuffleKeyLayout used. If the SecureRandom lookup throws, the catch only logs in
            // debug builds and none of the saved blanks are inserted.
            if (dummyIndex.size() != 0) {
                try {
                    SecureRandom.getInstance(KeypadUtil.decode(""));
                    // Types 5 and 6 expect at least five saved offsets: a saved list of 4, 10, 9,
                    // 0, 7 inserts blanks at 4, 21, 31, 22 and 40, the same order and positions
                    // the shuffle used.
                    if (this.keypadType == 5 || this.keypadType == 6) {
                        int index = dummyIndex.get(0);
                        sb.insert(index + 0, ' ');
                        index = dummyIndex.get(1);
                        sb.insert(index + 11, ' ');
                        index = dummyIndex.get(2);
                        sb.insert(index + 22, ' ');
                        index = dummyIndex.get(3);
                        sb.insert(index + 22, ' ');
                        index = dummyIndex.get(4);
                        sb.insert(index + 33, ' ');
                    } else if (this.keypadType == 7 || this.keypadType == 8) {
                        int index = dummyIndex.get(0);
                        sb.insert(index + 0, ' ');
                        for (int i = 1; i < dummyIndex.size(); i++) {
                            index = dummyIndex.get(i);
                            sb.insert(index + 11, ' ');
                        }
                    } else {
                        for (int i = 0; i < dummyIndex.size(); i++) {
                            int index = dummyIndex.get(i);
                            sb.insert(index, ' ');
                        }
                    }
                } catch (NoSuchAlgorithmException e) {
                    if (DebugFlags.debug) {
                        Log.d(
                                DeviceSettings.decode(""),
                                e.getStackTrace().toString());
                    }
                }
                if (this.keypadType == 9) {
                    sb.append(KeypadUtil.decode(""));
                }
            } else {
                shuffleKeyLayout();
            }
        } else {
            shuffleKeyLayout();
        }
        // The flag forces one fresh shuffle only; later builds on this instance go back to
        // restoring saved positions.
        reArrangedKeypad = false;
    }

    /**
     * Decodes the resource, copies it with 12 px rounded corners, and recycles the original, which
     * is safe to free because the copy was drawn into a separate bitmap.
     */
    public static Drawable getRoundedDrawable(Resources res, int resId) {
        Bitmap origin = BitmapFactory.decodeResource(res, resId);
        Bitmap bitmap = getRoundedCornerBitmap(origin, 12f);
        BitmapDrawable drawable = new BitmapDrawable(res, bitmap);
        origin.recycle();

        return drawable;
    }

    /**
     * Draws a rounded-rectangle mask, then draws the source over it with SRC_IN so source pixels
     * survive only inside the mask and the corners stay transparent. The mask colour matters only
     * through its opaque alpha.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float pixels) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, w, h);
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the source only where the destination, the mask drawn above, is already
        // opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    // rounds a key width to the nearest multiple-of-keys width
    private int snapToStep(int width) {
        // Before setupLayout has built the steps, widths pass through unchanged.
        if (widthSteps == null) {
            return width;
        }
        // Finds the first step at least as wide as width, then prefers the step below when that
        // one is at least as close. With steps 60, 125 and 190, a width of 130 returns 125 (190 is
        // 60 away, 125 only 5), and 40 returns 60. If no examined step reaches width, width is
        // returned unchanged.
        for (int i = 1; i < widthSteps.size(); i++) {
            if (widthSteps.get(i) != null && widthSteps.get(i).intValue() >= width) {
                if (i != 1 && widthSteps.get(i).intValue() - width >= width - widthSteps.get(i - 1).intValue()) {
                    return widthSteps.get(i - 1).intValue();
                }
                return widthSteps.get(i).intValue();
            }
        }
        return width;
    }

    /**
     * Applies the named image to the button and returns its intrinsic size as a Rect anchored at
     * 0,0, so right and bottom hold the width and height. An unknown name resolves to id 0, which
     * getDrawable rejects with Resources.NotFoundException.
     */
    private Rect setKeyDrawable(KeyButton btn, String name, String pressedName) {
        int identity = resources.getIdentifier(
                name,
                DeviceSettings.decode(""),
                packageName);
        Drawable dr = resources.getDrawable(identity);
        Drawable dr2 = null;
        if (dr == null) {
            return null;
        }
        // Character keys draw the image as foreground over a background chosen by type: special
        // for type 4, digit for codes below 10 except on type 9, default otherwise. In touchMode 1
        // that background becomes a pressed/unpressed StateListDrawable.
        if (btn.keyCode >= 0) {
            int id = (keypadType == 4) ? keyBgSpecial
                    : (keypadType != 9 && btn.keyCode < 10) ? keyBgDigit
                            : keyBgDefault;
            Drawable d = resources.getDrawable(id);
            if (touchMode != 1) {
                btn.setBackgroundDrawable(d);
            } else {
                Drawable d2 = (keypadType == 4) ? resources.getDrawable(keyBgPressedSpecial)
                        : resources.getDrawable(keyBgPressed);
                StateListDrawable bg = new StateListDrawable();
                bg.addState(new int[] { -android.R.attr.state_pressed }, d);
                bg.addState(new int[] { android.R.attr.state_pressed }, d2);
                btn.setBackgroundDrawable(bg);
            }
            btn.setImageDrawable(dr);
        } else {
            // Function and dummy keys draw the image itself as a StateListDrawable background,
            // with the pressed variant added only when a resource named pressedName exists.
            StateListDrawable bg = new StateListDrawable();
            int id = resources.getIdentifier(
                    pressedName,
                    KeypadUtil.decode(""),
                    packageName);
            dr = resources.getDrawable(identity);
            if (id != 0) {
                dr2 = resources.getDrawable(id);
            }
            if (dr != null) {
                bg.addState(new int[] { -android.R.attr.state_pressed }, dr);
            }
            // With sameAsSpace set, the symbol key gets no pressed variant and keeps its normal
            // image when pressed.
            if ((!sameAsSpace || btn.keyCode != KEY_CODE_SYMBOL) && dr2 != null) {
                bg.addState(new int[] { android.R.attr.state_pressed }, dr2);
            }
            btn.setBackgroundDrawable(bg);
        }
        // The size comes from the unscaled image; callers multiply it by scaleRate.
        return new Rect(
                0,
                0,
                dr.getIntrinsicWidth(),
                dr.getIntrinsicHeight());
    }

    // accessibility description of a key label
    private String mapKeyLabel(String keyLabel_) {
        // Checks the label against fixed strings in order, and the first match decides the
        // description; a label that matches none is returned unchanged at the end.
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return DeviceSettings.decode("");
        }

        // Built from the input label with a suffix, and used by the later branches that wrap or
        // extend it further.
        String label = StringHelper.decodeAndAppend("", StringHelper.newStringBuilderInsert(0, keyLabel_));

        if (keyLabel_.equals(DeviceSettings.decode(""))) {
            return StringHelper.decodeAndAppend("", StringHelper.newStringBuilderInsert(0, label));
        }
        if (keyLabel_.equals(DeviceSettings.decode(""))) {
            return StringHelper.decodeAndAppend("", StringHelper.newStringBuilderInsert(0, label));
        }
        if (keyLabel_.equals(DeviceSettings.decode(""))) {
            return StringHelper.decodeAndAppend("", StringHelper.newStringBuilderInsert(0, label));
        }
        if (keyLabel_.equals(DeviceSettings.decode(""))) {
            return StringHelper.decodeAndAppend("", StringHelper.newStringBuilderInsert(0, label));
        }
        if (keyLabel_.equals(DeviceSettings.decode(""))) {
            return StringHelper.decodeAndAppend("", StringHelper.newStringBuilderInsert(0, label));
        }

        if (keyLabel_.equals(DeviceSettings.decode(""))
                || keyLabel_.equals(KeypadUtil.decode(""))) {
            return StringHelper.newStringBuilderInsert(0, label).append(DeviceSettings.decode("")).toString();
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))
                || keyLabel_.equals(DeviceSettings.decode(""))) {
            return StringHelper.decodeAndAppend("", StringHelper.newStringBuilderInsert(0, label));
        }
        if (keyLabel_.equals(DeviceSettings.decode(""))
                || keyLabel_.equals(KeypadUtil.decode(""))) {
            return StringHelper.newStringBuilderInsert(0, label).append(DeviceSettings.decode("")).toString();
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))
                || keyLabel_.equals(DeviceSettings.decode(""))) {
            return StringHelper.decodeAndAppend("", StringHelper.newStringBuilderInsert(0, label));
        }
        if (keyLabel_.equals(DeviceSettings.decode(""))
                || keyLabel_.equals(KeypadUtil.decode(""))) {
            return StringHelper.newStringBuilderInsert(0, label).append(DeviceSettings.decode("")).toString();
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))
                || keyLabel_.equals(DeviceSettings.decode(""))) {
            return StringHelper.decodeAndAppend("", StringHelper.newStringBuilderInsert(0, label));
        }
        if (keyLabel_.equals(DeviceSettings.decode(""))
                || keyLabel_.equals(KeypadUtil.decode(""))) {
            return StringHelper.newStringBuilderInsert(0, label).append(DeviceSettings.decode("")).toString();
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))
                || keyLabel_.equals(DeviceSettings.decode(""))) {
            return StringHelper.decodeAndAppend("", StringHelper.newStringBuilderInsert(0, label));
        }
        if (keyLabel_.equals(DeviceSettings.decode(""))
                || keyLabel_.equals(KeypadUtil.decode(""))) {
            return StringHelper.newStringBuilderInsert(0, label).append(DeviceSettings.decode("")).toString();
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))
                || keyLabel_.equals(DeviceSettings.decode(""))) {
            return StringHelper.decodeAndAppend("", StringHelper.newStringBuilderInsert(0, label));
        }
        if (keyLabel_.equals(DeviceSettings.decode(""))
                || keyLabel_.equals(KeypadUtil.decode(""))) {
            return StringHelper.newStringBuilderInsert(0, label).append(DeviceSettings.decode("")).toString();
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))
                || keyLabel_.equals(DeviceSettings.decode(""))) {
            return StringHelper.decodeAndAppend("", StringHelper.newStringBuilderInsert(0, label));
        }
        if (keyLabel_.equals(DeviceSettings.decode(""))
                || keyLabel_.equals(KeypadUtil.decode(""))) {
            return StringHelper.newStringBuilderInsert(0, label).append(DeviceSettings.decode("")).toString();
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))
                || keyLabel_.equals(DeviceSettings.decode(""))) {
            return StringHelper.decodeAndAppend("", StringHelper.newStringBuilderInsert(0, label));
        }
        if (keyLabel_.equals(DeviceSettings.decode(""))
                || keyLabel_.equals(KeypadUtil.decode(""))) {
            return StringHelper.newStringBuilderInsert(0, label).append(DeviceSettings.decode("")).toString();
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))
                || keyLabel_.equals(DeviceSettings.decode(""))) {
            return StringHelper.decodeAndAppend("", StringHelper.newStringBuilderInsert(0, label));
        }
        if (keyLabel_.equals(DeviceSettings.decode(""))
                || keyLabel_.equals(KeypadUtil.decode(""))) {
            return StringHelper.newStringBuilderInsert(0, label).append(DeviceSettings.decode("")).toString();
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))
                || keyLabel_.equals(DeviceSettings.decode(""))) {
            return StringHelper.decodeAndAppend("", StringHelper.newStringBuilderInsert(0, label));
        }
        if (keyLabel_.equals(DeviceSettings.decode(""))
                || keyLabel_.equals(KeypadUtil.decode(""))) {
            return StringHelper.newStringBuilderInsert(0, label).append(DeviceSettings.decode("")).toString();
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))
                || keyLabel_.equals(DeviceSettings.decode(""))) {
            return StringHelper.decodeAndAppend("", StringHelper.newStringBuilderInsert(0, label));
        }
        if (keyLabel_.equals(DeviceSettings.decode(""))
                || keyLabel_.equals(KeypadUtil.decode(""))) {
            return StringHelper.newStringBuilderInsert(0, label).append(DeviceSettings.decode("")).toString();
        }

        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return StringHelper.newStringBuilderInsert(0, label).append(DeviceSettings.decode("")).toString();
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return StringHelper.newStringBuilderInsert(0, label).append(DeviceSettings.decode("")).toString();
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return StringHelper.newStringBuilderInsert(0, label).append(DeviceSettings.decode("")).toString();
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return StringHelper.newStringBuilderInsert(0, label).append(DeviceSettings.decode("")).toString();
        }
        if (keyLabel_.equals(KeypadUtil.decode(""))) {
            return StringHelper.newStringBuilderInsert(0, label).append(DeviceSettings.decode("")).toString();
        }

        // Labels with no mapping are spoken as the characters themselves.
        return keyLabel_;
    }

    /**
     * Resolves the five key background ids used by setKeyDrawable; each stays 0 if its resource
     * name is missing.
     */
    private void loadKeyIds() {
        keyBgDigit = resources.getIdentifier(
                KeypadUtil.decode(""),
                DeviceSettings.decode(""),
                packageName);
        keyBgDefault = resources.getIdentifier(
                KeypadUtil.decode(""),
                DeviceSettings.decode(""),
                packageName);
        keyBgPressed = resources.getIdentifier(
                KeypadUtil.decode(""),
                DeviceSettings.decode(""),
                packageName);
        keyBgSpecial = resources.getIdentifier(
                KeypadUtil.decode(""),
                DeviceSettings.decode(""),
                packageName);
        keyBgPressedSpecial = resources.getIdentifier(
                KeypadUtil.decode(""),
                DeviceSettings.decode(""),
                packageName);
    }

    /**
     * Inserts blank dummy keys at SecureRandom positions in keyChars and records each random
     * offset, then saves the list unless KeypadUtil reports re-arrange, so initReArrange can
     * rebuild the same layout later.
     */
    private void shuffleKeyLayout() {
        int length = keyChars.length(); // length of default layout
        // Target length is the original length plus charCount; for example 30 characters with
        // charCount 4 stop at 34.
        int arrLength = this.charCount + length;
        ArrayList<Integer> dummyIndex = new ArrayList<Integer>();
        try {
            SecureRandom sr = SecureRandom.getInstance(DeviceSettings.decode(""));
            int index;
            // Five blanks, one per range: 0 to 10, then 11 plus 0 to 10, 22 plus 0 to 9, 22 plus 0
            // to 10, and 33 plus 0 to 7. Each offset is taken on the already-grown buffer, so
            // earlier blanks shift the later bases. charCount plays no part here.
            if (keypadType == 5 || keypadType == 6) {
                index = sr.nextInt(11);
                keyChars.insert(index + 0, ' ');
                dummyIndex.add(index);
                index = sr.nextInt(11);
                keyChars.insert(index + 11, ' ');
                dummyIndex.add(index);
                index = sr.nextInt(10);
                keyChars.insert(index + 22, ' ');
                dummyIndex.add(index);
                index = sr.nextInt(11);
                keyChars.insert(index + 22, ' ');
                dummyIndex.add(index);
                index = sr.nextInt(8);
                keyChars.insert(index + 33, ' ');
                dummyIndex.add(index);
            } else if (keypadType == 7 || keypadType == 8) {
                // One blank goes among the first 11 keys and the rest among the keys after them;
                // range is fixed from the original length, which must exceed 11 for nextInt to
                // accept it.
                index = sr.nextInt(11);
                keyChars.insert(index + 0, ' ');
                dummyIndex.add(index);
                // further blanks go after the first 11 keys
                int range = length - 11;
                // length lags the buffer by the first blank until the loop updates it, so with 30
                // characters and charCount 4 the loop adds three more blanks (buffer 32, 33, 34),
                // four in all.
                while (length < arrLength) {
                    index = sr.nextInt(range);
                    keyChars.insert(index + 11, ' ');
                    dummyIndex.add(index);
                    int tmp = keyChars.length();
                    if (length < tmp)
                        length = tmp;
                }
            } else {
                // Each pass inserts one blank at a position below the current length and grows
                // length by one, giving exactly charCount blanks; an empty keyChars makes
                // nextInt(0) throw IllegalArgumentException.
                while (length < arrLength) {
                    index = sr.nextInt(length);
                    keyChars.insert(index, ' ');
                    dummyIndex.add(index);
                    int tmp = keyChars.length();
                    if (length < tmp)
                        length = tmp;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            if (DebugFlags.debug) {
                Log.d(
                        KeypadUtil.decode(""),
                        e.getStackTrace().toString());
            }
        }
        // Type 9 gets a fixed tail after the blanks; initReArrange appends the same tail when
        // restoring.
        if (keypadType == 9) {
            keyChars.append(DeviceSettings.decode(""));
        }
        // The saved groups match the ones initReArrange loads, so the next build without a forced
        // shuffle reproduces these positions.
        if (!KeypadUtil.getReArrangeKeypad(context)) {
            if (keypadType == 6 || keypadType == 5 || keypadType == 8 || keypadType == 7) {
                KeypadUtil
                        .saveDummyTextIndexList(
                                context,
                                dummyIndex);
            } else if (keypadType == 2 || keypadType == 3 || keypadType == 9) {
                KeypadUtil
                        .saveDummySymbolIndexList(
                                context,
                                dummyIndex);
            } else {
                KeypadUtil
                        .saveDummyNumberIndexList(
                                context,
                                dummyIndex);
            }
        }
    }

    public static int getGalaxyTabSupport() {
        return 2;
    }

    /**
     * Combines the decoded label with DebugFlags.CMVP_MODULE_SUPPORT_MODE.
     */
    public static String getVersion() {
        return new StringBuilder().insert(0, DeviceSettings.decode(""))
                .append(DebugFlags.CMVP_MODULE_SUPPORT_MODE).append(KeypadUtil.decode(""))
                .append("").toString();
    }

    /**
     * Sets no sameAsSpace and no custom bottom margin: the margin becomes -5, extraWidth 2, and
     * rowGap the given value minus 2. context and appContext must be set before buildKeypad, which
     * reads them.
     */
    public KeypadView(Context context,
            int keypadType,
            int charCount,
            int extraRows,
            boolean keyReArrange,
            boolean enableSound,
            int touchMode,
            int rowGap,
            int topOffset,
            boolean contentDescriptions,
            boolean beepSound,
            int layoutMode,
            boolean hasSpace,
            boolean reArrangedKeypad,
            boolean isLargeKeypadScreen,
            boolean showSpecialKeys) {
        super(context);

        this.bottomMarginValue = 0 - 5;
        this.extraWidth = 0 + 2;
        this.rowGap = rowGap - 2;
        this.topOffset = topOffset;
        this.contentDescriptions = contentDescriptions;
        this.layoutMode = layoutMode;
        this.hasSpaceKey = hasSpace;
        this.reArrangedKeypad = reArrangedKeypad;
        this.context = context;
        this.isLargeKeypadScreen = isLargeKeypadScreen;
        this.showSpecialKeys = showSpecialKeys;
        this.appContext = context;

        buildKeypad(
                keypadType,
                charCount,
                null,
                extraRows,
                keyReArrange,
                enableSound,
                touchMode);
    }

    /**
     * Uses bottomMargin as given with no -5 offset, unlike the other constructors, and adds 2 to
     * columnExtraWidth; keyChars allocated here is replaced inside buildKeypad.
     */
    public KeypadView(Context context,
            int keypadType,
            int charCount,
            int extraRows,
            boolean keyReArrange,
            int bottomMargin,
            int rowGap,
            int topOffset,
            boolean sameAsSpace,
            boolean enableSound,
            int touchMode,
            int columnExtraWidth,
            boolean contentDescriptions,
            boolean beepSound,
            boolean hasSpace,
            int layoutMode,
            boolean reArrangedKeypad,
            boolean isLargeKeypadScreen,
            boolean showSpecialKeys) {
        super(context);

        this.keyChars = new StringBuffer(50);
        this.context = context;
        this.appContext = context;

        this.isLargeKeypadScreen = isLargeKeypadScreen;

        this.bottomMarginValue = bottomMargin;
        this.sameAsSpace = sameAsSpace;

        this.rowGap = rowGap - 2;
        this.topOffset = topOffset;
        this.extraWidth = columnExtraWidth + 2;

        this.contentDescriptions = contentDescriptions;

        this.layoutMode = layoutMode;
        this.hasSpaceKey = hasSpace;
        this.reArrangedKeypad = reArrangedKeypad;

        this.showSpecialKeys = showSpecialKeys;

        buildKeypad(
                keypadType,
                charCount,
                null,
                extraRows,
                keyReArrange,
                enableSound,
                touchMode);
    }

    /**
     * Same as the previous form but also passes charSet, subtracts 5 from bottomMargin, and takes
     * topOffset before rowGap, the reverse of the previous constructor's parameter order.
     */
    public KeypadView(Context context,
            int keypadType,
            int charCount,
            StringBuffer charSet,
            int extraRows,
            boolean keyReArrange,
            int bottomMargin,
            int topOffset,
            int rowGap,
            boolean sameAsSpace,
            boolean enableSound,
            int touchMode,
            int columnExtraWidth,
            boolean contentDescriptions,
            boolean beepSound,
            int layoutMode,
            boolean hasSpace,
            boolean reArrangedKeypad,
            boolean isLargeKeypadScreen,
            boolean showSpecialKeys) {
        super(context);

        this.keyChars = new StringBuffer(50);
        this.context = context;
        this.appContext = context;

        this.isLargeKeypadScreen = isLargeKeypadScreen;

        this.bottomMarginValue = bottomMargin - 5;
        this.sameAsSpace = sameAsSpace;

        this.rowGap = rowGap - 2;
        this.topOffset = topOffset;
        this.extraWidth = columnExtraWidth + 2;

        this.contentDescriptions = contentDescriptions;

        this.layoutMode = layoutMode;
        this.hasSpaceKey = hasSpace;
        this.reArrangedKeypad = reArrangedKeypad;

        this.showSpecialKeys = showSpecialKeys;

        buildKeypad(
                keypadType,
                charCount,
                charSet,
                extraRows,
                keyReArrange,
                enableSound,
                touchMode);
    }

    /**
     * Adjusts the field defaults instead of arguments: bottomMarginValue 0 becomes -5, extraWidth
     * 0 becomes 2, rowGap 0 becomes -2, and topOffset stays 0.
     */
    public KeypadView(Context context,
            int keypadType,
            int charCount,
            StringBuffer charSet,
            int extraRows,
            boolean keyReArrange,
            boolean enableSound,
            int touchMode,
            boolean contentDescriptions,
            boolean beepSound,
            int layoutMode,
            boolean hasSpace,
            boolean reArrangedKeypad,
            boolean isLargeKeypadScreen,
            boolean showSpecialKeys) {
        super(context);
        this.keyChars = new StringBuffer(50);
        this.context = context;
        this.appContext = context;
        this.isLargeKeypadScreen = isLargeKeypadScreen;
        this.contentDescriptions = contentDescriptions;
        this.bottomMarginValue -= 5;
        this.extraWidth += 2;
        this.rowGap -= 2;

        this.layoutMode = layoutMode;
        this.hasSpaceKey = hasSpace;
        this.reArrangedKeypad = reArrangedKeypad;

        this.showSpecialKeys = showSpecialKeys;
        buildKeypad(
                keypadType,
                charCount,
                charSet,
                extraRows,
                keyReArrange,
                enableSound,
                touchMode);
    }

    /**
     * Linear scan of keyInfoMap, inclusive on all four edges, returning the first key containing
     * the point. HashMap order is unspecified, so where two rectangles share an edge either key
     * may be returned; null means the point lies on no character key.
     */
    public KeyButton GetCurrentKeyInfo(int x, int y) {
        for (Map.Entry<Integer, Object> entry : keyInfoMap.entrySet()) {
            KeyButton value = (KeyButton) entry.getValue();
            if (x >= value.minX && x <= value.maxX) {
                if (y >= value.minY && y <= value.maxY) {
                    if (DebugFlags.debug) {
                        Log.i(
                                "",
                                new StringBuilder(DeviceSettings
                                        .decode("")).append(value.keyValue)
                                        .append(KeypadUtil.decode(""))
                                        .append((char) value.keyValue)
                                        .append(DeviceSettings.decode(""))
                                        .append(KeypadUtil.decode(""))
                                        .append(value.rowIndex).append(DeviceSettings.decode(""))
                                        .append(value.columnIndex).toString());
                    }

                    if (DebugFlags.debug) {
                        Log.i(
                                "",
                                new StringBuilder(KeypadUtil
                                        .decode("")).append(value.minX).append(
                                        DeviceSettings.decode(""))
                                        .append(value.minY).append(KeypadUtil.decode(""))
                                        .append(value.maxX).append(DeviceSettings.decode(""))
                                        .append(value.maxY).toString());
                    }

                    return value;
                }
            }
        }

        return null;
    }

    /**
     * Computes a key's pixel rectangle from its row and column and stores the button in
     * keyInfoMap. Bounds assume uniform columns: every key is treated as keyWidth wide with the
     * type's gap between columns.
     */
    public void KeyInfoAddList(
            KeyButton value,
            int keyCode,
            String keyName,
            int rowIndex,
            int columnIndex) {
        // Measured once from the first key's image and scaled, so all later keys reuse that size.
        if (keyWidth == 0 || keyHeight == 0) {
            Rect imageRect = getImageSize(keyName);
            keyWidth = imageRect.right - imageRect.left;
            keyHeight = imageRect.bottom - imageRect.top;

            keyWidth = Math.round(keyWidth * scaleRate);
            keyHeight = Math.round(keyHeight * scaleRate);
        }

        // Row 3 starts after the space key, so columns move right by one, and by one more when the
        // space key is over 1.5 key widths; with keyWidth 60 and a 125 px space key, column 0
        // becomes column 2.
        if (rowIndex == 3) {
            if (firstKeyWidth > keyWidth * 1.5f) {
                columnIndex++;
            }
            columnIndex++;
        }

        // With leftOffset 5, keyWidth 60 and keyGap 5, column 2 starts at 5 + 120 + 10 = 135.
        int x = 0;
        if (keypadType == 4) {
            x = leftOffset + keyWidth * columnIndex + keyGapAlt * columnIndex;
        } else {
            x = leftOffset + keyWidth * columnIndex + keyGap * columnIndex;
        }

        // With paddingTop 0, rowMarginTop 5 and keyHeight 60, row 1 starts at 5 + 65 = 70, plus 2
        // * rowGap when the extra row gap applies. The bottomMarginValue term only affects rows
        // above 3, which buildKeypad never passes.
        int y = paddingTop + rowMarginTop + (rowMarginTop + keyHeight) * rowIndex;
        if (settings.useExtraRowGap()) {
            y += ((rowIndex + 1) * rowGap);
        }

        if (this.settings.useExtraRowGap() && rowIndex > 3) {
            y += bottomMarginValue;
        }

        value
                .setInfo(
                        keyCode,
                        x,
                        y + this.topOffset,
                        keyWidth,
                        keyHeight,
                        rowIndex,
                        columnIndex);
        // Keyed by the character code, so a second key with the same code replaces the first.
        keyInfoMap.put(keyCode, value);

    }

    public void SetCompleteButton(boolean flag) {
        int idKm = this.settings.keypadOption;
        if ((this.screenWidth != 1024 || this.screenHeight != 600)
                && (this.screenWidth != 600 || this.screenHeight != 1024)
                && (this.screenWidth != 800 || this.screenHeight != 600)
                && this.screenWidth == 600) {
            int height = this.screenHeight;
        }
    }

    /**
     * Derives every layout metric from the screen width and a reference key image: gaps, margins,
     * scaleRate, a recentred leftOffset and widthSteps. Returns the screen width from the
     * settings.
     */
    public int setupLayout() {
        // Screen size is read between refresh and update, and density after update.
        settings = new DeviceSettings();
        settings.init(context);
        settings.refresh();
        this.screenHeight = settings.getScreenHeight();
        this.screenWidth = settings.getScreenWidth();
        settings.update();
        density = settings.getDensity();

        // A negative extraWidth falls back to 4 px; the value is later multiplied by density to
        // give the initial side margin.
        int width = (this.extraWidth < 0) ? 4 : this.extraWidth; // px

        int keyLayoutWidth = 11;
        if (keypadType == 4) {
            keyLayoutWidth = 4;
        }

        // Base gap in unscaled units, chosen by model type, density, the highDensity flag and
        // whether this is type 4.
        int extraGap;
        if (this.settings.modelType >= 9 && density < 2.0) {
            extraGap = (this.keypadType == 4) ? ((settings.highDensity) ? 4 : 3)
                    : ((settings.highDensity) ? 4 : 12);
        } else {
            if (this.keypadType == 4) {
                extraGap = (settings.highDensity) ? 7 : 4;
            } else {
                extraGap = (settings.highDensity) ? 3 : 4;
            }
        }

        // With extraGap 4 and density 2.0 the first estimate is (int) 5.33, which is 5.
        keyGap = (int) ((extraGap * density) / 1.5f);
        this.leftOffset = (int) (width * density);

        int identity;
        if (keypadType == 4) {
            identity = resources.getIdentifier(
                    labelPrefixes[PREFIX_SPECIAL] + DeviceSettings.decode(""),
                    KeypadUtil.decode(""),
                    packageName);
        } else {
            identity = resources.getIdentifier(
                    labelPrefixes[PREFIX_DIGIT] + DeviceSettings.decode(""),
                    KeypadUtil.decode(""),
                    packageName);
        }

        // Width of the reference key image; scaleRate is chosen so a full row of such keys fits
        // the screen.
        Drawable dr = resources.getDrawable(identity);
        int charW = dr.getIntrinsicWidth();

        int idScreenWidth = screenWidth;
        int idKm = settings.modelType;
        // Fixed-width models of type 2 or 3 are sized as if the screen were 320 px wide, and type
        // 6 as if it were 800 px.
        if ((idKm == 2 || idKm == 3) && settings.isFixedWidthModel()) {
            idScreenWidth = 320;
        } else if (settings.modelType == 6 && settings.isFixedWidthModel()) {
            idScreenWidth = 800;
        }

        // Usable width over unscaled row width: on a 720 px screen with leftOffset 4, keyGap 5 and
        // charW 60 over 11 columns, this is 712 / (50 + 660), about 1.0028.
        float tmpW = idScreenWidth - 0.0F - this.leftOffset * 2;

        scaleRate = tmpW
                / (keyGap * (keyLayoutWidth - 1) + charW * keyLayoutWidth);

        // Recomputed with the scale; the example gives (int) 5.35, which is 5 again.
        this.keyGap = (int) ((extraGap * scaleRate * density) / 1.5f);

        if (settings.modelType >= 5 && settings.useExtraRowGap()) {
            this.rowMarginTop = this.keyGap * 2;
        } else {
            this.rowMarginTop = this.keyGap;
        }
        this.keyGapAlt = this.keyGapDefault = this.keyGap;

        // Centres the row on the real screen width: (720 - (5 * 10 + 60 * 11)) / 2 = 5 in the
        // example.
        this.leftOffset = (this.screenWidth
                - (this.keyGap * (keyLayoutWidth - 1)
                        + Math.round(scaleRate * charW) * keyLayoutWidth)) / 2;

        // Step n is n scaled keys plus n - 1 gaps; the example gives 60, 125, 190 and so on.
        int zeroWidth = Math.round(charW * scaleRate);
        widthSteps = new HashMap<Integer, Integer>();
        for (int o = 0; o < keyLayoutWidth; o++) {
            widthSteps.put(o + 1, Math.round(this.keyGap * o + zeroWidth * (o + 1)));
        }
        return this.screenWidth;
    }

    /**
     * Returns null when the name is not found or no drawable loads; otherwise the intrinsic size
     * anchored at 0,0.
     */
    public Rect getImageSize(String keyName) {
        int id = resources.getIdentifier(
                keyName,
                KeypadUtil.decode(""),
                getContext().getPackageName());
        if (id == 0) {
            return null;
        }

        Drawable drawable = resources.getDrawable(id);
        if (drawable == null) {
            return null;
        }

        Rect size = new Rect();
        size.left = 0;
        size.right = drawable.getIntrinsicWidth();
        size.top = 0;
        size.bottom = drawable.getIntrinsicHeight();

        return size;
    }

    public int getKeypadType() {
        return this.keypadType;
    }

    /**
     * Still 0 until setupLayout has run during construction.
     */
    public float getScaleRate() {
        return scaleRate;
    }

    /**
     * Only children of the bottom row are searched, and each child is cast to KeyButton; the space
     * key placed in row 3 is not found here.
     */
    public KeyButton getSpaceKey() {
        int keypadRowId = resources.getIdentifier(
                keyRowIds[4],
                KeypadUtil.decode(""),
                packageName);
        LinearLayout rowLayout = (LinearLayout) findViewById(keypadRowId);
        int t = rowLayout.getChildCount();
        for (int i = 0; i < t; i++) {
            KeyButton key = (KeyButton) rowLayout.getChildAt(i);
            if (key.keyCode == KEY_CODE_SPACE) {
                return key;
            }
        }

        return null;
    }

    /**
     * Clicks are delivered only when a listener has been set; views that are not KeyButtons are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (listener != null && (v instanceof KeyButton)) {
            KeyButton key = (KeyButton) v;
            listener.onKey(key);
        }
    }

    /**
     * In touchMode 0 the parent tracks the finger itself, hit-testing keyInfoMap on each event
     * before handing the event to the superclass. A listener must be set before touches arrive in
     * this mode.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (touchMode == 1) {
            return super.onInterceptTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touchX = (int) event.getX();
                touchY = (int) event.getY();

                KeyButton value = GetCurrentKeyInfo(touchX, touchY);

                if (value != null) {
                    currentKeyId = value.keyValue;

                    // Moving within the same key leaves lastKeyId unchanged, so the popup is drawn
                    // once per key rather than on every move event.
                    if (lastKeyId != currentKeyId) {
                        lastKeyId = value.keyValue;
                        // position the popup at the key's window location
                        int[] btnPos = new int[2];
                        value.getLocationInWindow(btnPos);
                        value.setBallonPos(btnPos[0], btnPos[1]);
                        listener.onDrawPopup(value);
                    }

                } else {
                    // Leaving every key clears both ids and asks the listener to hide the popup by
                    // passing null.
                    lastKeyId = 0;
                    currentKeyId = 0;
                    listener.onDrawPopup(null);
                }

                break;
            // The key under the lift point is delivered, so sliding off before release sends
            // nothing; both ids reset for the next press.
            case MotionEvent.ACTION_UP:
                touchX = (int) event.getX();
                touchY = (int) event.getY();

                KeyButton lastValue = GetCurrentKeyInfo(touchX, touchY);
                if (lastValue != null) {
                    listener.onKey(lastValue);
                }
                lastKeyId = 0;
                currentKeyId = 0;
                break;
            default:
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    /**
     * Receives key presses and popup requests; until set, onClick sends nothing.
     */
    public void setKeypadActionListener(KeypadListener listener) {
        this.listener = listener;
    }

    /**
     * Consumes nothing, so touches on the keys and on this view continue through normal handling.
     */
    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        return false;
    }

}
