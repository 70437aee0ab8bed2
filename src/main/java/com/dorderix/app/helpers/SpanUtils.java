/*
 * Builds styled text for TextViews with Android spans. It colors a prefix, turns HTML links into
 * colored bold clickable spans, underlines a resource-named part of a view's text as a link, and
 * removes accents. The setHtmlText overloads all lead to one private method. That method can wrap
 * the text in an anchor, runs it through linkifyHtml, which calls replaceUrlSpan for each link,
 * and can enable link clicks on the view.
 */
package com.dorderix.app.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.blissapplications.android.views.TextViewPlus;

import java.text.Normalizer;

public class SpanUtils {
    /**
     * Takes the first x chars of the string and applies a color to it
     */
    public static SpannableString highlightUpTo(String source, String untilString, int color) {
        // The end is the first occurrence of untilString plus its length, so untilString must
        // occur in source. For "Hello world" and "lo" the end is 3 + 2 = 5, and "Hello" is
        // colored.
        int lengh = source.indexOf(untilString) + untilString.length();
        SpannableString string = new SpannableString(source);
        string.setSpan(new ForegroundColorSpan(color), 0, lengh, 0);
        return string;
    }
    /**
     * Linkifies the html
     */
    public static SpannableString linkifyHtml(Context context, String html, int color, UrlClickListener listener) {
        SpannableString string = new SpannableString(Html.fromHtml(html));
        // Each URLSpan produced by the HTML parser is replaced, so the links get custom click
        // handling and styling instead of the default.
        URLSpan[] span = string.getSpans(0, html.length(), URLSpan.class);
        for (final URLSpan urlSpan : span) {
            replaceUrlSpan(context, string, urlSpan, color, listener);
        }
        return string;
    }
    public static SpannableString applyLinkStyle(Context context, TextViewPlus view, int stringRes, int color) {
        return applyLinkStyle(context, null, view, stringRes, null, color);
    }
    /**
     * Applies link styling to the specified part of the input text
     *
     * @param context   the context that includes the text view
     * @param string    the input string
     * @param view      the text view
     * @param stringRes the res for the text that should be a link
     * @param span      the clickable span applied to that text
     * @param color     the color res for that text
     * @return the styled spannable string
     */
    public static SpannableString applyLinkStyle(Context context, SpannableString string, TextViewPlus view, int stringRes, ClickableSpan span, int color) {
        Resources res = context.getResources();
        String full = view.getText().toString();
        // Passing in an earlier result lets a caller add a second link to the same text, as
        // setupTermsText in UiHelper does.
        if (string == null) {
            string = new SpannableString(full);
        }
        String part = res.getString(stringRes);
        // Finds only the first occurrence of the resource text in the view's current text, so the
        // text must contain it.
        int start = full.indexOf(part);
        int end = start + part.length();
        if (span != null) {
            string.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        string.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new ForegroundColorSpan(res.getColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This transparent background and the transparent highlight color set below hide the tap
        // highlight on the link.
        string.setSpan(new BackgroundColorSpan(res.getColor(android.R.color.transparent)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(string);
        // LinkMovementMethod dispatches touches to ClickableSpans; without it the span's onClick
        // never runs.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setHighlightColor(Color.TRANSPARENT);
        return string;
    }
    /**
     * Sets html text
     */
    public static void setHtmlText(Context context, TextView view, String text, int color, UrlClickListener listener) {
        setHtmlText(context, view, text, color, false, true, listener);
    }
    public static void setHtmlText(Context context, TextView view, String text, int color) {
        setHtmlText(context, view, text, color, false, true, null);
    }
    public static void setHtmlText(Context context, TextView view, String text, int color, boolean containLink) {
        setHtmlText(context, view, text, color, containLink, true, null);
    }
    public static void setHtmlTextNoLinks(Context context, TextView view, String text, int color) {
        setHtmlText(context, view, text, color, false, false, null);
    }
    private static void setHtmlText(Context context, TextView view, String text, int color, boolean containLink, boolean isLinkable, UrlClickListener listener) {
        if (view == null) {
            return;
        }
        String html;
        if (containLink) {
            // Uses the text as both the href and the link label, so the whole text becomes one
            // link.
            html = "<a href=" + text + ">" + text + "<a>";
        } else {
            html = text;
        }
        view.setText((linkifyHtml(context, html, color, listener)));
        // Non-linkable text still gets the clickable spans from linkifyHtml, but without a
        // movement method they receive no clicks.
        if (isLinkable) {
            view.setLinksClickable(true);
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
    /**
     * Replaces the url span
     */
    private static void replaceUrlSpan(final Context context, final SpannableString string, final URLSpan urlSpan, int color, UrlClickListener listener) {
        int start = string.getSpanStart(urlSpan);
        int end = string.getSpanEnd(urlSpan);
        // The original span flags are reused for the clickable span so it behaves at its edges
        // like the link it replaces.
        int spanFlags = string.getSpanFlags(urlSpan);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // mailto links open an email to the address with the prefix removed. Other URLs go
                // to the listener when one is given, and otherwise to IntentHelper.openUrl.
                if (urlSpan.getURL().contains("mailto:")) {
                    IntentHelper.openEmail(context, urlSpan.getURL().replace("mailto:", "").trim());
                } else if (listener != null) {
                    listener.onUrlClick(urlSpan.getURL());
                } else {
                    IntentHelper.openUrl(context, urlSpan.getURL());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the base ClickableSpan styling but turns the underline off.
                ds.setUnderlineText(false);
            }
        };
        string.setSpan(clickable, start, end, spanFlags);
        string.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
        // Removing the original span stops the default URLSpan click from also opening the link.
        string.removeSpan(urlSpan);
    }
    public static String stripAccents(String s) {
        // NFD splits accented letters into a base letter plus a combining mark, and the regex
        // deletes the marks, so "ação" becomes "acao".
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }
    /**
     * Callback for link click
     */
    public interface UrlClickListener {

        void onUrlClick(String url);
    }
}
