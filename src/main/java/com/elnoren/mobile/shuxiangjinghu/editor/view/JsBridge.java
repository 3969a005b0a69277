/*
 * Drives the page's JavaScript editor by loading javascript: URLs into the WebView, and receives
 * values back through a Java object that the page sees as javaJs. Calls with no result go through
 * loadScript, often after an escaped argument is formatted into a template. Calls that need a
 * value register a JsCallback in a static list shared by all bridges, then wrap the expression so
 * the page passes its value to javaJs.onResult along with the callback's id. That method finds the
 * callback, removes it from the list and posts it to the handler. Many public methods only forward
 * to these few paths.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.elnoren.mobile.shuxiangjinghu.editor.JsCallback;
import com.elnoren.mobile.shuxiangjinghu.support.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * h5和Java之间的通信通道
 */
public class JsBridge {
    /**
     * Preferences key from which restoreContent reads the saved HTML; this class only reads it.
     */
    private static final String CONTENT_KEY = "sp_html_editor_content";
    private WebView webView;
    /**
     * Name under which JavaJsInterface is visible to page scripts; evaluateWithCallback builds its
     * wrapper call with the same name.
     */
    private static final String JS_INTERFACE_NAME = "javaJs";
    /**
     * Bound to the thread that constructs the bridge; results are posted here so that
     * JsCallback.onResult runs on that thread rather than on the WebView's JavaScript binding
     * thread.
     */
    protected Handler handler = new Handler();

    public JsBridge(WebView webView) {
        this.webView = webView;
        webView.addJavascriptInterface(new JavaJsInterface(), JS_INTERFACE_NAME);
    }

    /**
     * 插入富文本
     */
    public void insertHtml(String content) {
        String format = "HH.insertHtml('%s')";
        // The content is escaped first because it sits inside single quotes, where an unescaped
        // apostrophe would end the string literal.
        evaluateFormat(format, escapeJsString(content));
    }

    /**
     * 插入图片
     *
     * @param path 图片路径
     */
    public void insertImage(String path) {
        String format = "HH.insertImage(%s)";
        // Builds a one-element JS array literal that is passed unquoted; for example, the path a'b
        // gives [{ src: 'a\'b', floatStyle : 'left' }], spread over several lines.
        String argument = String.format("[{\nsrc: '%s',\nfloatStyle : 'left'\n}]", escapeJsString(path));
        evaluateFormat(format, argument);
    }

    public void requestContent() {
        // Calls a global getContent(), not HH.getContent(), and any value it returns is dropped.
        loadScript("getContent()");
    }

    /**
     * 读取上一次备份的html
     */
    public void restoreContent() {
        String format = "HH.setContent('%s')";
        // With nothing saved, the default "" is used and the script becomes HH.setContent('').
        String argument = (String) PrefsHelper.get(webView.getContext(), CONTENT_KEY, "");
        evaluateFormat(format, escapeJsString(argument));
    }


    /**
     * 赋值html
     */
    public void setContent(String content) {
        String format = "HH.setContent('%s')";
        evaluateFormat(format, escapeJsString(content));
    }

    /**
     * 转义为JS单引号字符串字面量内容
     */
    private static String escapeJsString(String value) {
        // Null passes through, and String.format then writes the word null into the template; for
        // example, insertHtml(null) runs HH.insertHtml('null').
        if (value == null) {
            return null;
        }
        // Sixteen extra characters of capacity leave room for a few escapes before the builder has
        // to grow.
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Each input character is looked at once, so escapes are never doubled: the two
            // characters \ and ' become \\ and \', four characters in all.
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                // U+2028 and U+2029 end a line inside older JavaScript string literals just as \n
                // does, so they are written as escapes too.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 等待javaJs.onResult返回结果的回调
     */
    private static List<JsCallback> pendingCallbacks = new ArrayList<>();

    /**
     * 请求html值
     */
    public void requestHtmlContent() {
        // Same as getContent with a null callback: the value of HH.getContent() is dropped.
        loadScript("HH.getContent()");
    }

    /**
     * 异步获取HTML值
     *
     * @param callback null or a valid instance of {@link JsCallback}
     */
    public void getContent(JsCallback callback) {
        // A null callback only runs the expression; see evaluateWithCallback.
        evaluateWithCallback("HH.getContent()", callback);
    }

    /**
     * 编辑内容是否有改变
     */
    public void isDirty(JsCallback callback) {
        evaluateWithCallback("HH.isDirty()", callback);
    }

    /**
     * 判断编辑内容是否有值
     */
    public void hasContents(JsCallback callback) {
        evaluateWithCallback("HH.hasContents()", callback);
    }

    /**
     * 请求附件信息
     */
    public void requestAttachments() {
        loadScript("HH.getAttachments()");
    }

    /**
     * 异步获取附件信息
     */
    public void getAttachments(JsCallback callback) {
        evaluateWithCallback("HH.getAttachments()", callback);
    }


    /**
     * 插入一个对象
     */
    public void insertObject(String object) {
        evaluateFormat("HH.insertObject('%s')", escapeJsString(object));
    }

    /**
     * 插入一个我的云对象
     */
    public void insertCloudObject(String object) {
        // The argument is placed unquoted, so it must already be a valid JavaScript expression
        // such as a JSON array.
        evaluateFormat("HH.insertObject('cloud',%s)", object);
    }
    /**
     * 插入一个我的空间对象
     */
    public void insertMySpaceObject(String object) {
        evaluateFormat("HH.insertObject('mySpace',%s)", object);
    }

    // 插入一个笔记对象
    public void insertNoteObject(String object) {
        evaluateFormat("HH.insertObject('note',%s)", object);
    }

    /**
     * 插入一个工具对象（作业、投票、签到等），即 {@link #insertObject} 以工具名为对象
     */
    public void insertTool(String tool) {
        insertObject(tool);
    }

    /**
     * 插入页面菜单中选中的选项
     */
    public void insertOption(String option) {
        evaluateFormat("HH.insertOption('%s')", escapeJsString(option));
    }

    /**
     * 插入网盘文件（JSON数组），见 {@link #insertCloudObject}
     */
    public void insertCloudFiles(String json) {
        insertCloudObject(json);
    }

    /**
     * 插入笔记（JSON数组），见 {@link #insertNoteObject}
     */
    public void insertNotes(String json) {
        insertNoteObject(json);
    }

    /**
     * 插入我的资源（JSON数组），见 {@link #insertMySpaceObject}
     */
    public void insertResources(String json) {
        insertMySpaceObject(json);
    }

    /**
     * 赋值内容描述（html），见 {@link #setContent}
     */
    public void setDescription(String description) {
        setContent(description);
    }

    /**
     * 异步获取附件信息，提交时的第一步，见 {@link #getAttachments}
     */
    public void showContent(JsCallback callback) {
        getAttachments(callback);
    }

    /**
     * 异步获取HTML值，提交时的第二步，见 {@link #getContent}
     */
    public void getKeyedContent(JsCallback callback) {
        getContent(callback);
    }

    /**
     * 返回前询问已有内容是否改变，见 {@link #isDirty}
     */
    public void getBackInfo(JsCallback callback) {
        isDirty(callback);
    }

    /**
     * 返回前询问新内容是否有值，见 {@link #hasContents}
     */
    public void checkContents(JsCallback callback) {
        hasContents(callback);
    }

    /**
     * 执行页面回调，如 callbackName(args)
     */
    public void invokeCallback(String script) {
        runJs(script);
    }

    /**
     * 执行一段JS，不处理返回值，见 {@link #runScript}
     */
    public void evaluate(String script) {
        runScript(script);
    }

    /**
     * 执行一段JS，不处理返回值
     */
    public void runScript(String script) {
        loadScript(script);
    }

    /**
     * 执行一段JS
     */
    public void runJs(String script) {
        loadScript(script);
    }


    /**
     * 按模板格式化参数后执行JS
     */
    public void evaluateFormat(String evaluatorTpL, String param) {
        String func = String.format(evaluatorTpL, param);
        loadScript(func);
    }


    public void loadScript(String script) {
        // Every script path ends here; loading a javascript: URL runs the code in the current page
        // and returns nothing to Java.
        webView.loadUrl("javascript:" + script);
    }

    /**
     * @param callback     {@link JsCallback} or null if you want no callback.
     */
    public void evaluateWithCallback(String evaluator, JsCallback callback) {
        // Without a callback the expression still runs, but its value is dropped and nothing is
        // registered.
        if (callback == null) {
            loadScript(evaluator);
        } else {
            // pendingCallbacks is static, so all bridges share one list; this method and onResult
            // both lock it because onResult is called off the main thread.
            synchronized (pendingCallbacks) {
                pendingCallbacks.add(callback);
                // 只保留最近的10个回调
                if (pendingCallbacks.size() > 10) {
                    // Removing index 0 evicts the oldest waiter: with ten pending, an eleventh add
                    // drops the first, whose onResult then never fires even if the page replies.
                    pendingCallbacks.remove(0);
                }
            }
            // For example, callback id abc with HH.isDirty() loads
            // javascript:javaJs.onResult('abc',HH.isDirty()).
            webView.loadUrl("javascript:" + JS_INTERFACE_NAME +
                                    ".onResult('" + callback.getCallbackId() + "'," + evaluator + ")");
        }
    }


    /**
     * js返回结果后调用
     */
    public class JavaJsInterface {
        @JavascriptInterface
        public void onResult(String callbackId, final String result) {
            synchronized (pendingCallbacks) {
            for (int i = 0; i < pendingCallbacks.size(); i++) {
                final JsCallback callback = pendingCallbacks.get(i);
                if (TextUtils.equals(callbackId, callback.getCallbackId())) {

                    // The result goes through the handler after 10 ms instead of running on this
                    // binding thread.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(result);
                        }
                    }, 10);

                    // The loop stops right after removal, so each callback is matched and removed
                    // at most once.
                    pendingCallbacks.remove(i);
                    break;
                }
            }
            }
        }

    }


}
