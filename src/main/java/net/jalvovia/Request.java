/*
 * An immutable HTTP request built through its Builder, which requires a URL and collects headers;
 * build fixes the headers as they stand at that moment.
 */
package net.jalvovia;

import okhttp3.Headers;
import okhttp3.HttpUrl;

/**
 * An HTTP request with a URL and headers.
 */
public final class Request {
  private final HttpUrl url;
  private final Headers headers;
  
  private Request(Builder builder) {
    this.url = builder.url;
    this.headers = builder.headersBuilder.build();
  }

  public Headers headers() {
    return headers;
  }

  public HttpUrl url() {
    return url;
  }

  @Override
  public String toString() {
    return "Request{url=" + url + '}';
  }

  public static class Builder {
    private HttpUrl url;
    /**
     * addHeader appends, so adding the same name twice keeps both values.
     */
    private Headers.Builder headersBuilder = new Headers.Builder();

    public Builder addHeader(String name, String value) {
      this.headersBuilder.add(name, value);
      return this;
    }

    public Request build() {
      // setUrl already rejects null, so this catches only a builder whose URL was never set.
      if (url == null) throw new IllegalStateException("url == null");
      return new Request(this);
    }

    public Builder setUrl(HttpUrl url) {
      if (url == null) {
        throw new IllegalArgumentException("url == null");
      }
      this.url = url;
      return this;
    }
  }
}
