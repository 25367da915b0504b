/*
 * Hosts a support chat in a full-screen WebView. onCreate builds a small inline HTML page that
 * stores the visitor id in localStorage and loads a remote chat widget script. The page then polls
 * until the widget can be opened and stretched over the whole screen. onResume and onPause set the
 * application's chatVisible flag while the chat is on screen, and onDestroy tears the WebView
 * down.
 */
package ru.fenmefen.app;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import kotlin.text.StringsKt;
import unnamed.BaseActivity;
import unnamed.CallMenuItemListener;
import unnamed.PrefsRepository;
import unnamed.ChatFileChooserHandler;
import unnamed.ChatWebChromeClient;
import unnamed.ChatWebViewClient;
import unnamed.CoroutineHelper;
import unnamed.CoroutineTask;
import unnamed.GetContentContract;
import unnamed.LazyValue;
import unnamed.NotificationHelper;
import unnamed.ResultLauncher;
import unnamed.AppUtils;
import unnamed.WebViewFactory;

/**
 * Чат с менеджером — виджет чата сайта ecomport.ru внутри WebView.
 */
public final class ChatActivity extends BaseActivity {

    public static final int STABILITY = 0;

    public final LazyValue lazyWebView;
    public final ResultLauncher fileChooserLauncher;
    public ValueCallback filePathCallback;

    public ChatActivity() {
        this.lazyWebView = new LazyValue(new WebViewFactory(2, this));
        GetContentContract contentContract = new GetContentContract(0);
        this.fileChooserLauncher = registerForResult(
                new ChatFileChooserHandler(this),
                contentContract);

    }

    @Override
    public final View getContentView() {
        return getWebView();
    }

    @Override
    public final String getScreenTitle() {
        return "Чат с менеджером";
    }

    public final WebView getWebView() {
        return (WebView) this.lazyWebView.getValue();
    }

    @Override
    public final void onCreate(
            Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = this.getToolbar();
        // The caller may pass the toolbar subtitle as the "sub" extra; without it a fixed greeting
        // is used.
        String subtitle = this.getIntent().getStringExtra("sub");
        if (subtitle == null) {
            subtitle = "Менеджер Сергей на связи";
        }
        toolbar.setSubtitle((CharSequence) subtitle);
        // Adds a call action with an icon; flag 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, so the item
        // stays in the toolbar instead of moving to the overflow menu.
        this.getToolbar().getMenu().add("Позвонить").setIcon(2131165348).setShowAsActionFlags(2).setOnMenuItemClickListener(new CallMenuItemListener(this, 0));
        // Both JavaScript and DOM storage are needed, because the page script writes localStorage
        // and the widget itself runs as script.
        this.getWebView().getSettings().setJavaScriptEnabled(true);
        this.getWebView().getSettings().setDomStorageEnabled(true);
        this.getWebView().getSettings().setAllowFileAccess(false);
        this.getWebView().getSettings().setAllowContentAccess(false);
        this.getWebView().setWebChromeClient(new ChatWebChromeClient(this));
        this.getWebView().setWebViewClient(new ChatWebViewClient(this, 0));
        this.getProgress().show();
        PrefsRepository analytics = PrefsRepository.INSTANCE;
        String visitorId = PrefsRepository.getVisitorId(true);
        // Dereferences visitorId so that a null id throws NullPointerException here instead of
        // putting the text "null" into the page.
        visitorId.getClass();
        // On each 250 ms tick the page script scans top-level body divs for a shadow root holding
        // both .btn and .panel. Once found, it clicks the button unless the panel already shows as
        // flex, hides the button, and injects CSS that pins the panel to the viewport and hides
        // .x, .btn and .inv. It then stops and clears the placeholder. If the 81st tick still
        // finds nothing, about 20 seconds in, it stops and shows an error message instead.
        String html = StringsKt.trimIndent("\n            <!doctype html><html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,maximum-scale=1\">\n            <style>html,body{margin:0;height:100%;background:#f6f6f6;font-family:sans-serif;color:#6b6f78}\n            .w{display:flex;height:100%;align-items:center;justify-content:center;text-align:center;padding:24px;box-sizing:border-box;font-size:15px}</style></head>\n            <body><div class=\"w\">Открываем чат…</div>\n            <script>try{localStorage.setItem('ecomport_w_WIDGET_IDv','"
                + visitorId
                + "');}catch(e){}</script>\n            <script src=\"https://ecomport.ru/widget/WIDGET_ID.js\" async></script>\n            <script>\n            var tries=0, t=setInterval(function(){\n              tries++;\n              var hosts=document.querySelectorAll('body > div');\n              for (var i=0;i<hosts.length;i++){ var r=hosts[i].shadowRoot; if(r){ var b=r.querySelector('.btn'); var p=r.querySelector('.panel');\n                if(b && p){ if(p.style.display!=='flex') b.click(); b.style.display='none';\n                  /* окно чата — на весь экран приложения; свой крестик не нужен: закрывает стрелка «Назад» */\n                  var st=document.createElement('style'); st.textContent='.panel{position:fixed!important;left:0!important;right:0!important;top:0!important;bottom:0!important;width:100%!important;height:100%!important;max-width:none!important;max-height:none!important;border-radius:0!important;margin:0!important;box-shadow:none!important}.x,.btn,.inv{display:none!important}'; r.appendChild(st);\n                  if(hosts[i].style){hosts[i].style.inset='0';}\n                  clearInterval(t); document.querySelector('.w').textContent=''; return; } } }\n              if(tries>80){ clearInterval(t); document.querySelector('.w').textContent='Не удалось открыть чат. Проверьте интернет или позвоните нам.'; }\n            }, 250);\n            </script></body></html>\n        ");
        String page = this.getIntent().getStringExtra("page");
        String baseUrl;
        if (page != null) {
            // A "page" extra is used as the base URL only if it starts with the shop's https
            // prefix; any other value falls back to the default below. The base URL sets the
            // page's origin, which decides the localStorage the visitor id is written to.
            page = StringsKt.startsWith(page, "https://shop.example", false) ? page : null;
            if (page != null) {
                baseUrl = page;
                this.getWebView().loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", (String) null);
                return;
            }
        }

        baseUrl = "https://shop.example/?from=android-app";
        this.getWebView().loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", (String) null);
    }

    @Override
    public final void onDestroy() {
        // Frees the WebView's internal resources before the activity finishes tearing down; the
        // WebView must not be touched after this call.
        this.getWebView().destroy();
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        Application application = this.getApplication();
        application.getClass();
        ((PorogApp) application).chatVisible = false;
        CoroutineHelper.launch(AppUtils.getOrCreateScope(this),
                null,
                new CoroutineTask(2, (Object) null),
                3);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Application application = this.getApplication();
        application.getClass();
        ((PorogApp) application).chatVisible = true;
        (new NotificationHelper(this)).notificationManager.cancel((String) null, 9001);
    }

}
