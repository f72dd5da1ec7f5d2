// Replacement for zlc.season.rxdownload2.RxDownload (RxDownload2, not served here): downloads a
// URL with OkHttp into savePath/saveName, emitting a DownloadStatus after every chunk written and
// completing when the file is whole. The bytes go to a ".download" file first, which is renamed
// at the end, so an interrupted download never leaves a partial file under the final name.
package zlc.season.rxdownload2;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import zlc.season.rxdownload2.entity.DownloadStatus;

public class RxDownload {
    private static volatile RxDownload instance;

    private final OkHttpClient client = new OkHttpClient();

    private RxDownload() {
    }

    /**
     * The context argument is not used in this stub, unlike RxDownload2, which keeps the
     * application context.
     */
    public static RxDownload getInstance(Context context) {
        if (instance == null) {
            synchronized (RxDownload.class) {
                if (instance == null) {
                    instance = new RxDownload();
                }
            }
        }
        return instance;
    }

    public Observable<DownloadStatus> download(final String url, final String saveName, final String savePath) {
        return Observable.create(new ObservableOnSubscribe<DownloadStatus>() {
            @Override
            public void subscribe(ObservableEmitter<DownloadStatus> emitter) throws Exception {
                final Call call = client.newCall(new Request.Builder().url(url).build());
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        call.cancel();
                    }
                });
                File dir = new File(savePath);
                if (!dir.exists() && !dir.mkdirs()) {
                    throw new IOException("Cannot create " + dir);
                }
                File target = new File(dir, saveName);
                File temp = new File(dir, saveName + ".download");
                try (Response response = call.execute()) {
                    ResponseBody body = response.body();
                    // A failed response ends the stream with an error at once in this stub, and
                    // the file is fetched in one request, whereas RxDownload2 retries failed
                    // downloads a set number of times and can fetch byte ranges on several
                    // threads.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            if (emitter.isDisposed()) {
                                return;
                            }
                            out.write(buffer, 0, read);
                            done += read;
                            emitter.onNext(new DownloadStatus(done, total));
                        }
                    }
                }
                if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                    throw new IOException("Cannot move " + temp + " to " + target);
                }
                emitter.onComplete();
            }
        });
    }
}
