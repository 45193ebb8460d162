/*
 * Maps component class names found in an app to ad platform entries, and turns an app's collected
 * entries into a standalone XHTML report. The static block fills one shared map, grouped by type
 * code. buildHtml walks the entries in the order they were added, splits them into banner, points
 * wall and push lists, and writes a heading with a count plus an ordered list for each group.
 * Entries of type 3 are stored in the map but have no section in the report.
 */
package com.dortazo;

import com.ralvoto.AppEntry;
import com.ralvoto.AdEntry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 广告列表
 *
 */
public final class AdListHtml {
    /**
     * Keys are fully qualified component class names and values are AdEntry. The field is
     * public, static and mutable, so any code can add or replace platforms at run time. HashMap
     * keeps one value per key, so when a class name is put again the later put replaces the
     * earlier value.
     */
    public static Map activityTypes = new HashMap();

    static {
        //广告条  0

        activityTypes.put("com.adsmogo.adview.AdsMogoWebView",  new AdEntry("芒果广告", 0));
        // Banner platforms, type 0. Each entry maps a class name to its display name.
        activityTypes.put("com.lmmob.ad.sdk.LmMobAdWebView", new AdEntry("力美", 0));
        activityTypes.put("com.mobisage.android.MobiSageActivity", new AdEntry("艾德思奇", 0));
        activityTypes.put("net.youmi.android.AdActivity", new AdEntry("有米", 0));
        activityTypes.put("cn.domob.android.ads.DomobActivity", new AdEntry("多盟", 0));
        activityTypes.put("com.adwo.adsdk.AdwoAdBrowserActivity", new AdEntry("安沃", 0));
        activityTypes.put("com.vpon.adon.android.WebInApp", new AdEntry("Vpo", 0));
        activityTypes.put("com.google.ads.AdActivity", new AdEntry("AdMob", 0));
        activityTypes.put("com.adchina.android.ads.views.AdBrowserView", new AdEntry("AdChina", 0));
        activityTypes.put("com.winad.android.ads.VideoPlayerActivity", new AdEntry("赢告", 0));
        activityTypes.put("com.wiyun.common.SimpleBrowserActivity", new AdEntry("微云", 0));
        activityTypes.put("com.greystripe.android.sdk.AdContentProvider", new AdEntry("Greystripe", 0));
        activityTypes.put("com.mdotm.android.ads.MdotmLandingPage", new AdEntry("MdotM", 0));
        activityTypes.put("com.millennialmedia.android.MMAdViewOverlayActivity", new AdEntry("Millennial", 0));
        activityTypes.put("com.mt.airad.MultiAD", new AdEntry("AirAD", 0));
        activityTypes.put("com.wooboo.adlib_android.AdActivity", new AdEntry("哇棒", 0));
        activityTypes.put("com.tencent.mobwin.MobinWINBrowserActivity", new AdEntry("聚赢", 0));
        activityTypes.put("com.baidu.mobads.AppActivity", new AdEntry("百度", 0));
        activityTypes.put("com.umengAd.android.UmengAdDetailActivity", new AdEntry("友盟", 0));
        activityTypes.put("com.fractalist.sdk.base.sys.FtActivity", new AdEntry("飞云", 0));
        activityTypes.put("net.miidi.ad.banner.AdBannerActivity", new AdEntry("米迪 ", 0));
        activityTypes.put("cn.appmedia.ad.AdActivity", new AdEntry("Appmedia", 0));
        activityTypes.put("com.suizong.mobplate.ads.AdActivity", new AdEntry("随踪", 0));
        activityTypes.put("com.inmobi.androidsdk.IMBrowserActivity", new AdEntry("InMobi", 0));
        activityTypes.put("com.telead.adlib_android.AdActivity", new AdEntry("天翼", 0));
        activityTypes.put("com.l.adlib_android.AdBrowseActivity", new AdEntry("百分联通", 0));
        // This key is put again in the full-screen group, so the map ends up holding the type 3
        // value, and buildHtml leaves that entry out of the report.
        activityTypes.put("cn.aduu.adsdk.AdSpotActivity", new AdEntry("aduu", 0));
        activityTypes.put("com.donson.momark.activity.AdActivity", new AdEntry("Momark", 0));
        activityTypes.put("com.doumob.main.WebViewActivity", new AdEntry("Doumob", 0));
        activityTypes.put("com.mobile.app.adlist", new AdEntry("第七传媒", 0));
        // The FtActivity key was already put earlier in this group and is put again in every group
        // below, each time replacing the previous value. After the static block it holds the type
        // 2 value.
        activityTypes.put("com.fractalist.sdk.base.sys.FtActivity", new AdEntry("飞云", 0));
        activityTypes.put("com.adzhidian.view.WebViewActivity", new AdEntry("指点传媒", 0));
        // This key is put again in the push group, so lookups return the type 2 value rather than
        // this one.
        activityTypes.put("com.huawei.hiad.core.BrowserActivity", new AdEntry("华为聚点", 0));
        //empty
        activityTypes.put("", new AdEntry("", 0));
        activityTypes.put("", new AdEntry("", 0));
        activityTypes.put("", new AdEntry("", 0));


        //全屏广告 3
        activityTypes.put("com.adchina.android.ads.views.FullScreenAdActivity", new AdEntry("AdChina", 3));
        // Full-screen platforms, type 3. buildHtml has no case for 3, so these are counted in no
        // section.
        activityTypes.put("com.lmmob.ad.sdk.LmMobFullImageActivity", new AdEntry("力美", 3));
        activityTypes.put("com.wooboo.adlib_android.FullActivity", new AdEntry("哇棒", 3));
        activityTypes.put("com.adwo.adsdk.AdwoSplashAdActivity", new AdEntry("安沃", 3));
        activityTypes.put("com.telead.adlib_android.FullActivity", new AdEntry("天翼", 3));
        activityTypes.put("cn.aduu.adsdk.AdSpotActivity", new AdEntry("优友", 3));
        activityTypes.put("com.fractalist.sdk.base.sys.FtActivity", new AdEntry("飞云", 3));
        //empty
        activityTypes.put("", new AdEntry("", 3));
        activityTypes.put("", new AdEntry("", 3));
        activityTypes.put("", new AdEntry("", 3));


        //积分墙  1

        activityTypes.put("net.cavas.show.MainLoadCavasActivity", new AdEntry("芒果", 1));
        // Points wall platforms, type 1. A few display names carry a trailing space, and that
        // space is copied into the report as written.
        activityTypes.put("com.adsmogo.offers.adapters.WanpuAdView", new AdEntry("万普", 1));
        activityTypes.put("net.miidi.ad.wall.AdWallActivity", new AdEntry("米迪", 1));
        activityTypes.put("com.dianle.DianleOfferActivity", new AdEntry("点乐 ", 1));
        activityTypes.put("com.lmmob.sdk.AdListActivity", new AdEntry("力美", 1));
        activityTypes.put("com.yjfsdk.advertSdk.AdverWallActivity", new AdEntry("易积分", 1));
        activityTypes.put("com.winad.android.wall.MoreAdActivity", new AdEntry("赢告", 1));
        activityTypes.put("com.telead.adlib.adwall.TeleadWallActivity", new AdEntry("天翼", 1));
        activityTypes.put("com.mobile.app.adlist.GEList", new AdEntry("第七传媒", 1));
        activityTypes.put("com.juzi.main.TheAdVirtualGoods", new AdEntry("桔子平台", 1));
        activityTypes.put("com.fractalist.sdk.base.sys.FtActivity", new AdEntry("飞云", 1));
        activityTypes.put("com.waps.OffersWebView", new AdEntry("万普世纪", 1));
        activityTypes.put("com.wiyun.offer.OfferList", new AdEntry("微云", 1));
        activityTypes.put("com.etonenet.pointwall.EtonenetPointWallActivity", new AdEntry("移通", 1));
        //empty
        activityTypes.put("", new AdEntry("", 1));
        activityTypes.put("", new AdEntry("", 1));


        //推送  2
        activityTypes.put("com.winad.android.adwall.push.PushContentActivity", new AdEntry("赢告", 2));
        // Push platforms, type 2. Because this group is filled last, its values win for every
        // class name it shares with earlier groups.
        activityTypes.put("com.bypush.PushActivity", new AdEntry("艾普 ", 2));
        activityTypes.put("com.kuguo.ad.MainActivity", new AdEntry("酷果", 2));
        activityTypes.put("cn.aduu.adsdk.AduuPushAdReceiver", new AdEntry("优友", 2));
        activityTypes.put("com.iadpush.adp.IA", new AdEntry("IadPush", 2));
        activityTypes.put("com.mobile.app.adpush.GELaunchNotify", new AdEntry("第七传媒", 2));
        // Final put for the FtActivity key, so the map holds this type 2 value.
        activityTypes.put("com.fractalist.sdk.base.sys.FtActivity", new AdEntry("飞云", 2));
        activityTypes.put("com.adzhidian.view.WebViewActivity", new AdEntry("指点传媒", 2));
        activityTypes.put("com.longmob.service.LongActivity", new AdEntry("掌龙广告平台", 2));
        activityTypes.put("cn.jpush.android.ui.PushActivity", new AdEntry("极光推送", 2));

        //empty
        activityTypes.put("", new AdEntry("", 2));
        activityTypes.put("", new AdEntry("", 2));
        activityTypes.put("", new AdEntry("", 2));

    }

    /**
     * 生成HTML文本
     *
     * @param dbdata  应用程序
     * @return 文本
     */
    public static String buildHtml(AppEntry dbdata) {
        // A StringBuffer collects the document; the three item lists are plain Strings joined
        // before being appended.
        StringBuffer strBuf = new StringBuffer();
        // Every element must be an AdEntry or the cast in the loop throws ClassCastException. An
        // empty list still produces a full page with three placeholder paragraphs.
        List entries = dbdata.getEntries();

        // One item string and one counter for each reported type. Each counter always equals the
        // number of list items in its string.
        String adItem = "";
        String pointsWallItem = "";
        String pushMsgItem = "";
        int adCount = 0;
        int pointsWallCount = 0;
        int pushMsgCount = 0;

        // Entries are visited in the order they were added. Duplicates are not merged, so each one
        // becomes its own list item and adds to the count.
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
            AdEntry info = (AdEntry) iterator.next();
            // Type 3 and any other unknown code fall to the default branch, so they produce no
            // list item and add to no count.
            switch (info.getType()) {
                case 0:
                    // Names are inserted into the markup exactly as stored. For example, entries
                    // (A,0), (B,2), (C,0) give adItem "<li>A</li><li>C</li>" with adCount 2, and
                    // pushMsgItem "<li>B</li>" with pushMsgCount 1.
                    adItem = adItem + "<li>" + info.getName() + "</li>";
                    adCount++;
                    break;

                case 1:
                    pointsWallItem = pointsWallItem + "<li>" + info.getName() + "</li>";
                    pointsWallCount++;
                    break;

                case 2:
                    pushMsgItem = pushMsgItem + "<li>" + info.getName() + "</li>";
                    pushMsgCount++;
                    break;

                default:
                    break;
            }
        }
        // The document type, head and style block are fixed text; the trailing spaces on each line
        // only pad the source and do not change rendering.
        strBuf.append("    <!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\"> \n");
        strBuf.append("    <html xmlns=\"http://www.w3.org/1999/xhtml\">                                                                                 \n");
        strBuf.append("    <head>                                                                                                                        \n");
        // The meta tag declares UTF-8, which matches the document only if the caller writes the
        // returned String with UTF-8 encoding.
        strBuf.append("    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />                                                     \n");
        strBuf.append("    <title>广告列表</title>                                                                                                       \n");
        strBuf.append("    <style>                                                                                                                       \n");
        strBuf.append("    * {                                                                                                                           \n");
        strBuf.append("    padding: 0px;                                                                                                                \n");
        strBuf.append("    margin: 0px;                                                                                                                 \n");
        strBuf.append("    }                                                                                                                             \n");
        strBuf.append("                                                                                                                                  \n");
        strBuf.append("    .about_soft {                                                                                                                 \n");
        strBuf.append("    background: #F2F2F2;                                                                                                         \n");
        strBuf.append("    padding: 5px;                                                                                                                \n");
        strBuf.append("    border: solid 1px #ccc;                                                                                                      \n");
        strBuf.append("    }                                                                                                                             \n");
        strBuf.append("                                                                                                                                  \n");
        strBuf.append("    .normal_text {                                                                                                                \n");
        strBuf.append("    text-indent: 2em;                                                                                                            \n");
        strBuf.append("    line-height: 25px;                                                                                                           \n");
        strBuf.append("    font-size: 18px;                                                                                                             \n");
        strBuf.append("    padding: 10px;                                                                                                               \n");
        strBuf.append("    }                                                                                                                             \n");
        strBuf.append("                                                                                                                                  \n");
        strBuf.append("    .link_text {                                                                                                                  \n");
        strBuf.append("    line-height: 25px;                                                                                                           \n");
        strBuf.append("    font-size: 18px;                                                                                                             \n");
        strBuf.append("    padding: 3px;                                                                                                                \n");
        strBuf.append("    }                                                                                                                             \n");
        strBuf.append("                                                                                                                                  \n");
        strBuf.append("    .link_text a {                                                                                                                \n");
        strBuf.append("    font-size: 15px;                                                                                                             \n");
        strBuf.append("    }                                                                                                                             \n");
        strBuf.append("                                                                                                                                  \n");
        // The list style numbers items inside the indent, so each section counts from 1.
        strBuf.append("    ol,li {                                                                                                                       \n");
        strBuf.append("    text-indent: 2em;                                                                                                            \n");
        strBuf.append("    list-style: decimal inside;                                                                                                  \n");
        strBuf.append("    font-size: 16px;                                                                                                             \n");
        strBuf.append("    line-height: 25px;                                                                                                           \n");
        strBuf.append("    }                                                                                                                             \n");
        strBuf.append("    </style>                                                                                                                      \n");
        strBuf.append("    </head>                                                                                                                       \n");
        strBuf.append("    <body>                                                                                                                        \n");
        // The heading shows the count even when it is zero, so an empty section reads as 0
        // followed by the placeholder text.
        strBuf.append("    <h4 class=\"about_soft\">广告条" + adCount + "款</h4>                                                                                      \n");
        strBuf.append("    <ol>                                                                                                                         \n");

        // Each item starts with "<li>", so the trimmed string is empty only when no entry of this
        // type was seen, that is exactly when adCount is 0. The placeholder is then written as a
        // paragraph inside the ol element.
        if (adItem.trim().equals("")) {
            strBuf.append("    <p>没有发现广告条</p>                                                                                                      \n");
        } else {
            strBuf.append(adItem);
        }
        strBuf.append("    </ol>                                                                                                                        \n");
        // The points wall section follows the same pattern as the banner section, with its own
        // count and placeholder.
        strBuf.append("    <h4 class=\"about_soft\">积分墙" + pointsWallCount + "款</h4>                                                                                      \n");
        strBuf.append("    <ol>                                                                                                                         \n");
        // This is empty exactly when pointsWallCount is 0.
        if (pointsWallItem.trim().equals("")) {
            strBuf.append("    <p>没有发现积分墙</p>                                                                                                      \n");
        } else {
            strBuf.append(pointsWallItem);
        }
        strBuf.append("    </ol>                                                                                                                        \n");
        // The push section is last, and the closing tags after it finish the document.
        strBuf.append("    <h4 class=\"about_soft\">推送广告" + pushMsgCount + "款</h4>                                                                                    \n");
        strBuf.append("    <ol>                                                                                                                         \n");
        // This is empty exactly when pushMsgCount is 0.
        if (pushMsgItem.trim().equals("")) {
            strBuf.append("    <p>没有发现推送广告</p>                                                                                                      \n");
        } else {
            strBuf.append(pushMsgItem);
        }


        strBuf.append("    </ol>                                                                                                                        \n");
        strBuf.append("    </body>                                                                                                                       \n");
        strBuf.append("    </html>                                                                                                                       \n");

        // Builds a new string on every call and changes no state in the entry or the map.
        return strBuf.toString();
    }


}
