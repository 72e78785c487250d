/*
 * Builds a link preview from free text: extractUrl picks a URL out of the text, and fetchContent
 * downloads the page, following redirects by hand. It keeps the head section and fills a
 * UrlPreviewData with the title, description, site name, image, final URL and host, taken from
 * meta tags or the title element. makePreview2 runs fetchContent inside a CrawlTask on a fresh
 * thread pool and reports the start and the result to a PreviewListener through the task's
 * UI-thread callbacks. An instance serves one preview: callback, sourceContent and connection are
 * instance fields shared by the task's background and UI steps, and a second makePreview2 call
 * with a listener already set is refused.
 */
package app.preview;

import android.os.AsyncTask;
import android.text.TextUtils;

import errors.ErrorCode;
import app.config.FeatureFlags;
import com.dormevio.android.dormevio.R;
import app.logging.Logger;
import app.text.UrlPatterns;
import tracing.ClickTracer;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextCrawler {

    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Example: 8 processors give min(7, 4) = 4, then max(2, 4) = 4; 2 processors give min(1, 4) =
     * 1, raised to 2.
     */
    private static final int corePoolSize = Math.max(2, Math.min(cpuCount - 1, 4));
    /**
     * 8 processors give 17; with the unbounded work queue below, ThreadPoolExecutor starts no
     * threads beyond the core size, so this bound is not reached.
     */
    private static final int maxPoolSize = cpuCount * 2 + 1;
    private static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    /**
     * Shared by every executor this instance creates in makePreview2.
     */
    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    private UrlPreviewData sourceContent;
    private PreviewListener callback;
    private HttpURLConnection connection;
    private CrawlTask crawlTask;

    private String extractHost(String mUrl) {
        String tmp = mUrl;
        if (mUrl.startsWith("http://")) {
            tmp = mUrl.substring(7);
        } else if (mUrl.startsWith("https://")) {
            tmp = mUrl.substring(8);
        }
        StringBuilder res = new StringBuilder();
        final int length = tmp.length();
        for (int i = 0; i < length; i++) {
            char character = tmp.charAt(i);
            if (character != '/') {
                res.append(character);
            } else {
                break;
            }
        }
        return res.toString();
    }

    /**
     * Null or empty input gives ""; otherwise every run of whitespace becomes one space and the
     * ends are trimmed.
     */
    private String collapseSpaces(String string) {
        return TextUtils.isEmpty(string) ? "" : string
                .replaceAll("\\s+", " ")
                .replace("\n", " ")
                .replace("\r", " ")
                .trim();
    }

    /**
     * Extracts the charset from a Content-Type value, defaulting to UTF-8
     */
    private String parseCharset(String contentType) {
        String result = "";
        if (!TextUtils.isEmpty(contentType)) {
            String[] strings = contentType.split(";");
            for (String string : strings) {
                string = string.trim();
                // Only the prefix is compared case-insensitively, and a later charset parameter
                // overrides an earlier one; "text/html; charset=ISO-8859-1" yields "ISO-8859-1".
                if (string.toLowerCase().startsWith("charset=")) {
                    result = string.substring("charset=".length());
                }
            }
        }
        if ("".equals(result)) {
            result = "UTF-8";
        }
        return result;
    }

    /**
     * Collects url, title, description, image and site name from the meta tags
     */
    private HashMap<String, String> parseMetaTags(String sourceContent) {
        // All five keys start as empty strings, so fetchContent can call equals on the title and
        // replaceAll on the description without null checks.
        HashMap<String, String> metaTags = new HashMap<>();
        metaTags.put("url", "");
        metaTags.put("title", "");
        metaTags.put("description", "");
        metaTags.put("image", "");
        metaTags.put("site_name", "");

        // Later tags overwrite earlier ones, so for each key the last tag in the head with
        // non-empty content wins, whether it matched by name or by og property.
        List<String> metaTagList = extractMetaTags(sourceContent);
        for (String content : metaTagList) {
            String lowerContent = content.toLowerCase();
            // <meta name="url" />
            if (FeatureFlags.isEnabled(R.bool.META_NAME_TAGS)) {
                if (lowerContent.contains("name=\"url\"") || lowerContent.contains("name='url'")) {
                    // Matching uses the lower-cased text, but the content is read from the
                    // original, so an upper-case CONTENT attribute yields "" and the key keeps its
                    // earlier value.
                    putIfNotEmpty(metaTags, "url", extractContent(content));
                }
                // <meta name="title" />
                else if (lowerContent.contains("name=\"title\"") || lowerContent.contains("name='title'")) {
                    putIfNotEmpty(metaTags, "title", extractContent(content));
                }
                // <meta name="description" />
                else if (lowerContent.contains("name=\"description\"") || lowerContent.contains("name='description'")) {
                    putIfNotEmpty(metaTags, "description", extractContent(content));
                }
                // <meta name="image" />
                else if (lowerContent.contains("name=\"image\"") || lowerContent.contains("name='image'") || lowerContent.contains("itemprop=\"image\"")) {
                    putIfNotEmpty(metaTags, "image", extractContent(content));
                }
                // <meta name="site_name" />
                else if (lowerContent.contains("name=\"site_name\"") || lowerContent.contains("name='site_name'")) {
                    putIfNotEmpty(metaTags, "site_name", extractContent(content));
                }
            }
            // <meta property="og:url" />
            if (lowerContent.contains("property=\"og:url\"") || lowerContent.contains("property='og:url'")) {
                putIfNotEmpty(metaTags, "url", extractContent(content));
            }
            // <meta property="og:title" />
            else if (lowerContent.contains("property=\"og:title\"") || lowerContent.contains("property='og:title'")) {
                putIfNotEmpty(metaTags, "title", extractContent(content));
            }
            // <meta property="og:description" />
            else if (lowerContent.contains("property=\"og:description\"") || lowerContent.contains("property='og:description'")) {
                putIfNotEmpty(metaTags, "description", extractContent(content));
            }
            // <meta property="og:image" />
            else if (lowerContent.contains("property=\"og:image\"") || lowerContent.contains("property='og:image'")) {
                putIfNotEmpty(metaTags, "image", extractContent(content));
            }
            // <meta property="og:site_name" />
            else if (lowerContent.contains("property=\"og:site_name\"") || lowerContent.contains("property='og:site_name'")) {
                putIfNotEmpty(metaTags, "site_name", extractContent(content));
            }
        }
        return metaTags;
    }

    /**
     * Remapping function for Map.compute: the key is ignored, and an absent count becomes 1.
     */
    private static Integer incrementCount(String s, Integer integer) {
        return integer != null ? integer + 1 : 1;
    }

    private BufferedReader openStream() throws IOException {
        String source = sourceContent.getUrl();
        HashMap<String, Integer> redirects = new HashMap<>();
        while (true) {
            // Each URL may be visited at most three times
            if (redirects.compute(source, TextCrawler::incrementCount) > 3) {
                throw new IOException("Stuck in redirect loop");
            }
            URLConnection urlConnection = new URL(source).openConnection();
            ClickTracer.trackConnection(urlConnection);
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(urlConnection);
            // Timeouts are in milliseconds: 1.5 s to connect and 5 s to read.
            connection.setConnectTimeout(1500);
            connection.setReadTimeout(5000);
            connection.addRequestProperty("Connection", "keep-alive");
            connection.addRequestProperty("User-Agent", System.getProperty("http.agent"));
            connection.addRequestProperty("Accept-Language", Locale.getDefault().getLanguage());
            // Redirects are left to the loop below, so each hop passes the loop-count check and
            // gets the same headers and timeouts.
            connection.setInstanceFollowRedirects(false);

            // Only 301, 302 and 303 are followed; any other code, 307 and 308 among them, leaves
            // the loop and the body is read as it is.
            switch (ClickTracer.getResponseCode(connection)) {
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_SEE_OTHER:
                    String redirectUrl = connection.getHeaderField("Location");
                    URL base = new URL(source);
                    URL next = new URL(base, redirectUrl);  // Deal with relative URLs
                    source = next.toExternalForm();
                    Logger.instance.debug("TextCrawler", "moving to " + redirectUrl);
                    continue;
            }
            break;
        }
        Logger.instance.debug("TextCrawler", "response code: " + ClickTracer.getResponseCode(connection));
        String charset = parseCharset(connection.getContentType());
        // The response is decoded with the charset from the Content-Type header, or UTF-8 when it
        // has none.
        return new BufferedReader(new InputStreamReader(ClickTracer.getInputStream(connection), charset));
    }

    /**
     * Only the first match is used; when nothing matches the result is "", never null.
     */
    private String matchGroup(String content, String patternString, int group) {
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(content);
        String result = "";
        if (matcher.find()) {
            result = matcher.group(group);
        }
        result = collapseSpaces(result);
        return result;
    }

    /**
     * Extracts all meta tags from the given HTML
     */
    private List<String> extractMetaTags(String sourceContent) {
        List<String> metaTags = new ArrayList<>();
        // Group 1 is the text between "<meta" and the first '>' after it, so each tag's attributes
        // arrive as one whitespace-collapsed string.
        String patternString = "<meta(.*?)>";
        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(sourceContent);
        while (matcher.find()) {
            metaTags.add(collapseSpaces(matcher.group(1)));
        }
        return metaTags;
    }

    /**
     * Returns the last parseable URL in the text, or null if none parses. The URL keeps the case
     * it has in the text.
     */
    public static String extractUrl(String text) {
        if (text == null) {
            Logger.instance.warning("TextCrawler", "matches: given text is null");
            return null;
        }

        String plainText = text;
        // Zero-width and byte-order-mark characters are removed so that they cannot break a URL
        // into pieces before matching.
        plainText = plainText.replaceAll("\u200B", "");
        plainText = plainText.replaceAll("\u200C", "");
        plainText = plainText.replaceAll("\u200C", "");
        plainText = plainText.replaceAll("\uFEFF", "");

        String fullUrl = UrlPatterns.STRIP_PATTERN.matcher(plainText).replaceAll("");

        // find all matches
        Matcher matcher = UrlPatterns.URL_PATTERN.matcher(fullUrl);
        String result = null;
        // Each match overwrites result when it parses, so the last parseable URL is returned and
        // ones that fail to parse are only logged.
        while (matcher.find()) {
            String url = matcher.group();
            boolean hasHttp = !url.toLowerCase().startsWith("http://") &&
                    !url.toLowerCase().startsWith("https://");
            if (hasHttp) { // add www. and https to url if needed
                if (!url.toLowerCase().startsWith("www.")) {
                    url = "www." + url;
                }
                url = "https://" + url;
            }
            try {
                URL returnURL = new URL(url);
                Logger.instance.info("TextCrawler", "Returned URL: " + returnURL);
                result = returnURL.toString();
            } catch (Exception e) {
                Logger.instance.errorWithCause("TextCrawler", ErrorCode.ERR_00000015, "ERROR", e);
            }
        }
        return result;
    }

    private String extractContent(String meta) {
        // Only a double-quoted content attribute is matched; content='x' yields "", which
        // putIfNotEmpty then ignores.
        return matchGroup(meta, "content=\"(.*?)\"", 1);
    }

    /**
     * Null or empty values leave the existing entry untouched, which keeps the defaults and
     * earlier matches.
     */
    private void putIfNotEmpty(HashMap<String, String> hashMap, String key, String value) {
        if (value != null && value.length() > 0) {
            hashMap.put(key, value);
        }
    }

    public void makePreview2(PreviewListener listener, String url) {
        Logger.instance.debug("TextCrawler", "makePreview. callback = " + listener + " url = " + url);
        // A listener set by an earlier call blocks reuse; a call with a null listener leaves
        // callback null, so the guard does not trip on the next call.
        if (callback != null) {
            Logger.instance.warning("TextCrawler", "makePreview(...) canceled. Make sure You recreated a new TextCrawler object before invoke this method");
            return;
        }
        this.callback = listener;
        sourceContent = new UrlPreviewData();
        // A previous task can exist here only if the earlier call passed a null listener;
        // cancel(true) also interrupts it if it is running.
        if (crawlTask != null) {
            crawlTask.cancel(true);
            crawlTask = null;
        }
        crawlTask = new CrawlTask();
        // A new executor is built for every call, and all of them feed from the instance's shared
        // work queue.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 2, keepAliveUnit, workQueue);
        crawlTask.executeOnExecutor(executor, url);
    }

    /**
     * Only the first element is used, and it goes through extractUrl, so it may be any text that
     * contains a link.
     */
    public void fetchContent(String[] url1) {
        String url = TextCrawler.extractUrl(url1[0]);
        // Needed when this is called directly instead of through makePreview2, which creates the
        // object itself.
        if (sourceContent == null)
            sourceContent = new UrlPreviewData();
        if (url != null && !url.isEmpty()) {
            sourceContent.setUrl(collapseSpaces(url)); // Keep url for result
            StringBuilder sb = new StringBuilder();
            String line;
            BufferedReader reader;
            try {
                // Cleared so that the finally block disconnects only a connection opened by this
                // call.
                connection = null;
                long timeStart = System.currentTimeMillis();
                reader = openStream();
                // readLine strips line terminators and the lines are joined with nothing between
                // them, so the stored HTML has no newlines and the single-line patterns below can
                // span what were separate lines.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();
                Logger.instance.debug("TextCrawler", "HttpURLConnection reading finished: " + sourceContent.getUrl() + ". Execution time: " + (System.currentTimeMillis() - timeStart) + " ms");
                if (TextUtils.isEmpty(sb)) {
                    throw new IOException("the url is empty");
                }
                // Only an exact "<head>" tag is recognised; with it, the text from the first
                // "<head>" through the end of the last "</head>" is kept, and without it the whole
                // page is.
                if (sb.indexOf("<head>") == -1) {
                    sourceContent.setHtml(collapseSpaces(sb.toString())); // Keep source for result
                } else {
                    sourceContent.setHtml(collapseSpaces(sb.substring(sb.indexOf("<head>"),
                            sb.lastIndexOf("</head>") + "</head>".length())));
                }

                String key;
                String title;
                HashMap<String, String> metaTags = parseMetaTags(sourceContent.getHtml());
                sourceContent.setMetaTags(metaTags);
                sourceContent.setTitle(metaTags.get("title"));
                sourceContent.setDescription(metaTags.get("description"));
                sourceContent.setSiteName(metaTags.get("site_name"));

                // With no title meta tag, group 2 of the title pattern (the element's text) is
                // used, if it is non-empty.
                if (sourceContent.getTitle().equals("")) {
                    // load titleRegex regex
                    title = matchGroup(sourceContent.getHtml(), "<title(.*?)>(.*?)</title>", 2);
                    if (!title.equals("")) {
                        sourceContent.setTitle(title);
                    }
                }

                // Drops any script elements that ended up inside the description text.
                sourceContent.setDescription(sourceContent.getDescription().replaceAll("<script(.*?)>(.*?)</script>", ""));

                if (metaTags.get("image") == null || metaTags.get("image").equals("")) {
                } else {
                    key = metaTags.get("image");
                    if (key != null && !key.contains("http")) {
                        key = sourceContent.getUrl() + key;
                    }
                    sourceContent.setImage(key);
                }
                sourceContent.setSuccess(true);
                Logger.instance.debug("TextCrawler", "mSourceContent. inited.");
            } catch (Exception e) {
                // Malformed URLs, and even unsupported URL protocols are ignored.
                sourceContent.setSuccess(false);
                // The URL stored before the try is kept, so the block below still refills the
                // final URL and the host after a failure.
                sourceContent.setFinalUrl("");
                sourceContent.setHtml("");
                Logger.instance.warningWithCause("TextCrawler", "url error: " + e.getMessage(), e);
            } finally {
                // Runs on success and failure alike, closing the last connection openStream
                // opened.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        } else {
            sourceContent.setUrl("");
        }
        if (!TextUtils.isEmpty(sourceContent.getUrl())) {
            String[] url_Array = sourceContent.getUrl().split("&");
            sourceContent.setFinalUrl(url_Array[0]);
            sourceContent.setHost(extractHost(sourceContent.getUrl()));
            sourceContent.setDescription(sourceContent.getDescription());
            sourceContent.setSiteName(sourceContent.getSiteName());

        }

    }

    /**
     * Inner class, so the background and UI steps read and write the enclosing crawler's
     * sourceContent and callback.
     */
    public class CrawlTask extends AsyncTask<String, Void, Void> {

        CrawlTask() {
        }

        /**
         * Runs on a pool thread; the result lives in sourceContent rather than in the return
         * value.
         */
        @Override
        protected Void doInBackground(String... params) {
            Logger.instance.debug("TextCrawler", "doInBackground " + this + " params = " + Arrays.toString(params));
            fetchContent(params);
            return null;
        }

        /**
         * True only when the fetch failed and no HTML was kept; collapseSpaces turns null HTML
         * into "" for the comparison.
         */
        public boolean isEmptyPreview() {
            return !sourceContent.isSuccess() && collapseSpaces(sourceContent.getHtml()).equals("");
        }

        /**
         * Runs on the UI thread after doInBackground; AsyncTask skips it when the task was
         * cancelled, so no result is reported then.
         */
        @Override
        protected void onPostExecute(Void result) {
            Logger.instance.debug("TextCrawler", "onPostExecute " + this + " result " + result + " mSourceContent " + sourceContent);
            if (callback != null) {
                callback.onPreviewFinished(sourceContent, isEmptyPreview());
            }
            super.onPostExecute(result);
        }

        /**
         * Runs on the UI thread before the background work starts, letting the listener show that
         * loading has begun.
         */
        @Override
        protected void onPreExecute() {
            Logger.instance.debug("TextCrawler", "onPreExecute " + this);
            if (callback != null) {
                callback.onPreviewStarted();
            }
            super.onPreExecute();
        }


    }
}
