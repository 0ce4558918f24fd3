/*
 * Builds a system share chooser whose entries are plain-text ACTION_SEND intents, each pinned to
 * one installed app. Both methods query every activity that accepts text/plain and add one
 * targeted intent per result, except for a few known apps. Those known apps are appended at the
 * end of the list, or this library's own share activities are used when the apps are missing. The
 * list is then reversed: its last element becomes the chooser's main intent and the rest become
 * extra initial intents. getTargetIntent builds each pinned intent.
 */
package net.sytador.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sytador.common.R;
import net.sytador.common.activitys.ShareFacebookActivity;
import net.sytador.common.activitys.ShareQQActivity;
import net.sytador.common.activitys.ShareQtalkActivity;
import net.sytador.common.activitys.ShareTwitterActivity;
import net.sytador.common.activitys.ShareWeiboActivity;

public class CommShareDialogHelper {
    /**
     * Extra keys under which the fallback share activities are given the link and, in the CN
     * variant, the message.
     */
    public static final String sLinkKey = "link";
    public static final String sMsgKey = "msg";


    /**
     * 쇼핑 쉐어 대화상자 보여주기
     *
     * @param context
     * @param link
     * @param msg
     */
    public static void showShoppingShareDialog(Context context, String link, String msg) {
        // Collects chooser entries in order: generic apps first, then the known apps or their
        // fallbacks.
        List<Intent> targeIntents = new ArrayList<>();
        String text = TextUtils.isEmpty(msg) ? link : msg + " " + link;

        boolean isLine = false;
        boolean isTwitter = false;
        boolean isFacebook = false;
        boolean isNeedQPost = false;

        Intent registIntent = new Intent(Intent.ACTION_SEND);
        registIntent.setType("text/plain");

        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(registIntent, 0);

        // Nothing is shown if the package manager returns no list.
        if (resInfo == null) {
            return;
        }


        for (ResolveInfo info : resInfo) {
            String packageName = info.activityInfo.packageName;

            // Known apps are only flagged here so their entries can be added after all generic
            // ones in a fixed order. A generic package with several matching activities gets the
            // same pinned intent more than once.
            if (packageName.equals("com.facebook.katana")) {
                isFacebook = true;
            } else if (packageName.equals("jp.naver.line.android")) {
                isLine = true;
            } else if (packageName.equals("com.twitter.android")) {
                isTwitter = true;
            } else if (packageName.equals("net.sytador.qpost")) {
                isNeedQPost = true;
            } else {
                // Text is msg, a space, then link, e.g. "Sale" and "x" give "Sale x"; without msg, the link alone.
                Intent intent = getTargetIntent(text, packageName);
                targeIntents.add(intent);
            }
        }

        // Line gets an entry only when it is installed; it has no fallback activity.
        if (isLine) {
            Intent intent = getTargetIntent(text, "jp.naver.line.android");
            targeIntents.add(intent);
        }

        if (isTwitter) {
            Intent intent = getTargetIntent(text, "com.twitter.android");
            targeIntents.add(intent);
        } else {
            // Without the Twitter app, the library's own activity is offered instead, and it
            // receives only the link under sLinkKey, not the message.
            Intent intent = new Intent(context, ShareTwitterActivity.class);
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(sLinkKey, link);
            intent.setType("text/plain");

            targeIntents.add(intent);
        }


        if (isFacebook) {
            Intent intent = getTargetIntent(text, "com.facebook.katana");
            targeIntents.add(intent);
        } else {
            Intent intent = new Intent(context, ShareFacebookActivity.class);
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(sLinkKey, link);
            intent.setType("text/plain");
            targeIntents.add(intent);
        }


        if (isNeedQPost) {
            Intent intent = getTargetIntent(text, "net.sytador.qpost");
            targeIntents.add(intent);
        } else {
            // The Qtalk fallback receives the message alone as EXTRA_TEXT, without the link.
            Intent intent = new Intent(context, ShareQtalkActivity.class);
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, msg);
            intent.setType("text/plain");
            targeIntents.add(intent);
        }

        // The Twitter, Facebook and QPost branches each add one entry, so the list is never empty
        // here. Reversing and then removing the last element makes the first generic app the main
        // intent. For example, [A, B, Line, T, F, Q] reverses to [Q, F, T, Line, B, A], so A
        // becomes the target and Q, F, T, Line and B become initial intents. With no generic apps
        // and no Line, [T, F, Q] leaves T as the target.
        Collections.reverse(targeIntents);
        Intent chooserIntent = Intent.createChooser(targeIntents.remove(targeIntents.size() - 1), context.getResources().getString(R.string.share));

        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targeIntents.toArray(new Parcelable[]{}));
        context.startActivity(chooserIntent);
    }

    /**
     * Same flow as showShoppingShareDialog, but for Weibo, Weibo Pro, QQ and QPost. The parameter
     * order is (msg, link), and the shared text is always msg, a space and link, with no
     * empty-message check.
     */
    public static void showShoppingShareDialogForCN(Context context, String msg, String link) {
        List<Intent> targeIntents = new ArrayList<Intent>();

        boolean isWeibo = false;
        boolean isWeiboPro = false;
        boolean isQQ = false;
        boolean isNeedQPost = false;

        Intent registIntent = new Intent(Intent.ACTION_SEND);
        registIntent.setType("text/plain");

        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(registIntent, 0);

        if (resInfo == null) {
            return;
        }


        for (ResolveInfo info : resInfo) {
            String packageName = info.activityInfo.packageName;

            if (packageName.equals("com.sina.weibo")) {
                isWeibo = true;
            } else if (packageName.equals("com.sina.weibopro")) {
                isWeiboPro = true;
            } else if (packageName.equals("com.tencent.mobileqq")) {
                isQQ = true;
            } else if (packageName.equals("net.sytador.qpost")) {
                isNeedQPost = true;
            } else {
                Intent intent = getTargetIntent(msg + " " + link, packageName);
                targeIntents.add(intent);
            }
        }

        // Weibo Pro is added only when installed; plain Weibo and QQ fall back to library
        // activities when missing.
        if (isWeiboPro) {
            Intent intent = getTargetIntent(msg + " " + link, "com.sina.weibopro");
            targeIntents.add(intent);
        }

        if (isWeibo) {
            Intent intent = getTargetIntent(msg + " " + link, "com.sina.weibo");
            targeIntents.add(intent);
        } else {
            // The fallback receives the link and the message as separate extras rather than as one
            // text.
            Intent intent = new Intent(context, ShareWeiboActivity.class);
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(sLinkKey, link);
            intent.putExtra(sMsgKey, msg);
            intent.setType("text/plain");
            targeIntents.add(intent);
        }

        if (isQQ) {
            Intent intent = getTargetIntent(msg + " " + link, "com.tencent.mobileqq");
            targeIntents.add(intent);
        } else {
            Intent intent = new Intent(context, ShareQQActivity.class);
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(sLinkKey, link);
            intent.putExtra(sMsgKey, msg);
            intent.setType("text/plain");
            targeIntents.add(intent);
        }

        if (isNeedQPost) {
            Intent intent = getTargetIntent(msg + " " + link, "net.sytador.qpost");
            targeIntents.add(intent);
        } else {
            Intent intent = new Intent(context, ShareQtalkActivity.class);
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, msg);
            intent.setType("text/plain");
            targeIntents.add(intent);
        }

        // The Weibo, QQ and QPost branches each add one entry, so the remove call always has an
        // element.
        Collections.reverse(targeIntents);
        Intent chooserIntent = Intent.createChooser(targeIntents.remove(targeIntents.size() - 1), context.getResources().getString(R.string.share));

        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targeIntents.toArray(new Parcelable[]{}));
        context.startActivity(chooserIntent);
    }

    /**
     * Pinning the package makes the intent open that app directly rather than another chooser.
     */
    private static Intent getTargetIntent(String value, String targetPackage) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, value);
        intent.setType("text/plain");
        intent.setPackage(targetPackage);

        return intent;
    }
}
