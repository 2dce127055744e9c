package app.http

import app.belnelio.LoggingHttpExecutor
import app.mapping.Mapper
import app.transport.Transport
import httpclient.HttpRequestExecutor
import okhttp3.OkHttpClient

/** The app's HTTP client on a plain OkHttp, without logging sinks or interceptors, as the stand-in tests use it. */
fun standInClient() = HttpClient(
    LoggingHttpExecutor(HttpRequestExecutor(OkHttpClient())) { },
    { Transport("p36", Mapper().build()) },
    DefaultRequestFactory(),
    null
)
