package com.dorderix.app.res;

import com.dorderix.ecommerce.R;

/**
 * The styleable attribute arrays the custom views read (declared in res/values/attrs.xml).
 * Their attributes are read by index, in the order aapt sorts them:
 * <ul>
 * <li>EMB_ButtonMaskWrapper: 0 bmwIcon, 1 bmwResBackground, 2 bmwTitle, 3 bmwTitleColor</li>
 * <li>EMB_EditTextWrapper: 0 etwFieldTag, 1 etwHint, 2 etwIcon, 3 etwInputBackground, 4 etwTextColor</li>
 * <li>ButtonWrapper: 0 bwText, 1 bwTextColor</li>
 * <li>Font: 0 embFontFace</li>
 * </ul>
 */
public final class Styleables {

    public static final int[] EMB_ButtonMaskWrapper = R.styleable.EMB_ButtonMaskWrapper;
    public static final int[] EMB_EditTextWrapper = R.styleable.EMB_EditTextWrapper;
    public static final int[] ButtonWrapper = R.styleable.ButtonWrapper;
    public static final int[] Font = R.styleable.Font;

    private Styleables() {
    }
}
