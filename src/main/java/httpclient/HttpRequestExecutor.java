/*
 * Turns a PreparedRequest into an OkHttp call, runs it synchronously and wraps the status and body
 * text in an HttpResponse. execute copies the headers and builds either a string body or a
 * multipart body from RequestParts, optionally wrapped for progress. It then takes the client from
 * the ClientProvider and runs the call through Firebase Performance tracing. While the call runs,
 * it is held in inFlightCalls under the caller's tag. I/O failures become HttpCancelException when
 * they look like a cancellation and HttpException otherwise.
 */
package httpclient;

import com.norlavia.android.belnelio.exception.HttpCancelException;
import com.norlavia.android.belnelio.exception.HttpException;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.http.PartData;
import app.http.PreparedRequest;
import app.http.ProgressListener;
import app.http.Request;
import app.http.RequestExecutor;
import app.http.RequestParts;
import app.image.BodyConverter;
import app.util.StringUtils;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpRequestExecutor implements RequestExecutor {

    private final ClientProvider clientProvider;

    /**
     * Running calls, keyed by the caller's tag. A call is added just before it runs and removed
     * when execute ends, so two runs sharing a tag share one entry.
     */
    private final Map<Object, Call> inFlightCalls = Collections.synchronizedMap(
            new HashMap<>()
    );

    /**
     * The constructors differ only in the client source: the given client each time, one built
     * lazily by the factory, or the given provider.
     */
    public HttpRequestExecutor(OkHttpClient client) {

        clientProvider = new FixedClientProvider(client);
    }

    public HttpRequestExecutor(ClientFactory clientFactory) {

        clientProvider = new LazyClientProvider(clientFactory);
    }

    public HttpRequestExecutor(ClientProvider clientProvider) {

        this.clientProvider = clientProvider;
    }

    private RequestBody wrapBody(RequestBody body, ProgressListener progressListener) {
        return progressListener != null ? new ProgressRequestBody(body, progressListener) : body;
    }

    @Override
    public app.http.HttpResponse execute(Object requestTag, PreparedRequest request, ProgressListener progressListener, BodyConverter bodyConverter) throws HttpException {

        okhttp3.Request.Builder okRequestBuilder = new okhttp3.Request.Builder();
        okRequestBuilder.url(request.getUrl());

        String requestType = null;

        if (request.getHeaders() != null) {
            for (Map.Entry<String, List<String>> entry : request.getHeaders().entrySet()) {

                for (String value : entry.getValue()) {

                    okRequestBuilder.addHeader(entry.getKey(), value);

                    // Matched case-insensitively; if several Content-Type values appear, every one
                    // is sent as a header but the last one sets the body's media type.
                    if (entry.getKey().equalsIgnoreCase("Content-Type")) {
                        requestType = value;
                    }
                }
            }
        }

        // Any body that is not a String is cast to RequestParts.
        boolean isPlainTextQuery = request.getBody() instanceof String;

        if (isPlainTextQuery) {
            String body = (String) request.getBody();

            if (requestType == null) {
                // This default applies only to string bodies; multipart falls back to form data
                // instead.
                requestType = "application/x-www-form-urlencoded";
            }

            RequestBody requestBody = null;

            // An empty body is sent as no body for GET and HEAD, which cannot carry one, and as
            // zero bytes for every other method.
            if (!StringUtils.isEmpty(body)) {
                requestBody = RequestBody.create(body, MediaType.parse(requestType));
                okRequestBuilder.method(request.getMethod(), wrapBody(requestBody, progressListener));
            } else if (request.getMethod().equalsIgnoreCase("get") || request.getMethod().equalsIgnoreCase("head")) {
                requestBody = null;
                okRequestBuilder.method(request.getMethod(), requestBody);
            } else {
                requestBody = RequestBody.create(null, new byte[0]);
                okRequestBuilder.method(request.getMethod(), requestBody);
            }

        } else {
            RequestParts requestParts = (RequestParts) request.getBody();
            List<PartData> files = requestParts.files;
            Request params = requestParts.params;

            // MediaType.parse returns null for text it cannot read, e.g. "text" with no subtype,
            // and that case is rejected below.
            MediaType type = requestType == null ? MultipartBody.FORM : MediaType.parse(requestType);

            if (type == null) {
                throw new IllegalArgumentException(requestType + " is illegal type format");
            }

            MultipartBody.Builder builder = new MultipartBody.Builder().setType(type);

            for (PartData file : files) {
                Object value = file.value;

                RequestBody fileBody;

                // A bare File with no compression, image or rotation specs is streamed as it is.
                // Anything else needs the converter, and without one the part is sent empty.
                if (value instanceof File && file.compressionSpecs == null && file.imageSpecs == null && file.rotationSpecs == null) {
                    fileBody = RequestBody.create((File) value, MediaType.parse(file.contentType));
                } else if (bodyConverter != null){
                    fileBody = bodyConverter.convert(file);
                }
                else {
                    fileBody = RequestBody.create(new byte[0], null);
                }

                // File parts come before the plain parameters in the built body.
                builder.addFormDataPart(file.name, file.fileName, fileBody);
            }

            for (Request.Param param : params.getParams()) {
                // A null parameter value is sent as the text "null".
                builder.addFormDataPart(param.getKey(), String.valueOf(param.value()));
            }

            MultipartBody okRequestBody = builder.build();
            okRequestBuilder.method(request.getMethod(), wrapBody(okRequestBody, progressListener));
        }

        OkHttpClient client = clientProvider.get();
        Response okResponse;
        String bodyContent = null;
        try {
            Call call = client.newCall(okRequestBuilder.build());
            // Registered before running, so the entry exists for the whole blocking call.
            inFlightCalls.put(requestTag, call);
            okResponse = FirebasePerfOkHttpClient.execute(call);

            ResponseBody responseBody = okResponse.body();
            if (responseBody != null) {
                // Read inside the try, so a failure while reading the body is mapped the same way
                // as a connection failure.
                bodyContent = responseBody.string();
            }
        } catch (IOException exception) {
            // OkHttp reports a cancelled call with the message "Canceled". The class test is
            // exact, so a SocketTimeoutException, a subclass of InterruptedIOException, becomes an
            // ordinary HttpException.
            boolean isCanceled = "Canceled".equals(exception.getMessage()) ||
                    exception.getClass().equals(InterruptedIOException.class);
            if (isCanceled) {
                throw new HttpCancelException(requestTag, exception);
            } else {
                throw new HttpException(exception);
            }
        } finally {
            // Removed on failure too, so no entry outlives its call.
            inFlightCalls.remove(requestTag);
        }

        return new HttpResponse(request, okResponse, bodyContent);
    }

}
