/*
 * Stand-in for the SDK's repackaged xUtils3 (zj.xuitls): the entry point x.http() / x.image() / x.getDb(); HTTP goes through OkHttp, images are
 * downloaded and decoded, the database is SQLite; callbacks come on the main thread.
 */
package zj.xuitls;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import zj.xuitls.common.Callback;
import zj.xuitls.db.table.TableEntity;
import zj.xuitls.ex.DbException;
import zj.xuitls.ex.HttpException;
import zj.xuitls.http.HttpMethod;
import zj.xuitls.http.RequestParams;

public final class x {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final HttpManager HTTP = new HttpManager();
    private static final ImageManager IMAGE = new ImageManager();
    private static final Map<String, DbManager> DBS = new HashMap<>();

    private x() {
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static ImageManager image() {
        return IMAGE;
    }

    public static synchronized DbManager getDb(DbManager.DaoConfig daoConfig) throws DbException {
        DbManager db = DBS.get(daoConfig.getDbName());
        if (db == null) {
            db = new SqliteDb(daoConfig);
            DBS.put(daoConfig.getDbName(), db);
        }
        return db;
    }

    private static Context app() {
        try {
            // Finds the application through the hidden ActivityThread call, so no setup is needed,
            // while xUtils3 takes its context from x.Ext.init; a null here makes getDb throw.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Throwable t) {
            return null;
        }
    }

    public static final class HttpManager {
        /**
         * Sends the request on a worker thread; the result body (a String) comes back on the main thread.
         */
        @SuppressWarnings("unchecked")
        public <T> Callback.Cancelable request(final HttpMethod method, final RequestParams params, final Callback.CommonCallback<T> callback) {
            final AtomicBoolean cancelled = new AtomicBoolean();
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    Throwable error = null;
                    String body = null;
                    int tries = Math.max(0, params.getMaxRetryCount()) + 1;
                    for (int i = 0; i < tries; i++) {
                        try {
                            body = execute(method, params);
                            error = null;
                            break;
                        } catch (HttpException e) {
                            error = e;
                            break;
                        } catch (Throwable e) {
                            error = e;
                        }
                    }
                    final Throwable err = error;
                    final String result = body;
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback == null) {
                                return;
                            }
                            try {
                                if (cancelled.get()) {
                                    callback.onCancelled(new Callback.CancelledException("cancelled"));
                                } else if (err == null) {
                                    // Hands over the body String whatever T is, while xUtils3
                                    // converts the response to the callback's declared type; with
                                    // a callback typed other than String the cast fails inside
                                    // onSuccess, and the catch below reports it as onError with
                                    // isOnCallback true.
                                    callback.onSuccess((T) result);
                                } else {
                                    callback.onError(err, false);
                                }
                            } catch (Throwable t) {
                                callback.onError(t, true);
                            }
                            callback.onFinished();
                        }
                    });
                }
            });
            return new Callback.Cancelable() {
                @Override
                public void cancel() {
                    // Only sets the flag that is read when the result is posted, so the request
                    // still runs to its end, unlike xUtils3, whose cancel stops the task.
                    cancelled.set(true);
                }

                @Override
                public boolean isCancelled() {
                    return cancelled.get();
                }
            };
        }

        private String execute(HttpMethod method, RequestParams params) throws IOException {
            HttpUrl parsed = HttpUrl.parse(params.getUri());
            if (parsed == null) {
                throw new IOException("bad url: " + params.getUri());
            }
            HttpUrl.Builder url = parsed.newBuilder();
            for (String[] kv : params.getQueryStringParams()) {
                url.addQueryParameter(kv[0], kv[1]);
            }
            boolean hasBody = method == HttpMethod.POST || method == HttpMethod.PUT;
            RequestBody requestBody = null;
            if (hasBody) {
                FormBody.Builder form = new FormBody.Builder();
                for (String[] kv : params.getBodyParams()) {
                    form.add(kv[0], kv[1]);
                }
                requestBody = form.build();
            } else {
                for (String[] kv : params.getBodyParams()) {
                    url.addQueryParameter(kv[0], kv[1]);
                }
            }
            Request request = new Request.Builder().url(url.build()).method(method.name(), requestBody).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                String text = response.body() != null ? response.body().string() : "";
                if (!response.isSuccessful()) {
                    HttpException e = new HttpException(response.code(), response.message());
                    e.setResult(text);
                    throw e;
                }
                return text;
            }
        }

        /**
         * Raw bytes of a GET, for images.
         */
        byte[] bytes(String uri) throws IOException {
            try (Response response = CLIENT.newCall(new Request.Builder().url(uri).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new HttpException(response.code(), response.message());
                }
                return response.body().bytes();
            }
        }
    }

    public static final class ImageManager {
        public void bind(ImageView view, String url) {
            bind(view, url, null);
        }

        public void bind(final ImageView view, final String url, final Callback.CommonCallback<Drawable> callback) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    Drawable drawable = null;
                    Throwable error = null;
                    try {
                        // Downloads and decodes on each call with no memory or disk cache, unlike
                        // xUtils3's image loader.
                        byte[] data = HTTP.bytes(url);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        if (bitmap == null) {
                            throw new IOException("not an image: " + url);
                        }
                        drawable = new BitmapDrawable(view.getResources(), bitmap);
                    } catch (Throwable t) {
                        error = t;
                    }
                    final Drawable result = drawable;
                    final Throwable err = error;
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null) {
                                view.setImageDrawable(result);
                            }
                            if (callback != null) {
                                if (err == null) {
                                    callback.onSuccess(result);
                                } else {
                                    callback.onError(err, false);
                                }
                                callback.onFinished();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Each saved object becomes a row (class name, JSON of its fields).
     */
    private static final class SqliteDb implements DbManager {
        private static final String TABLE = "zj_entity";
        private final DaoConfig config;
        private final SQLiteDatabase database;
        private final Gson gson = new Gson();

        SqliteDb(DaoConfig config) throws DbException {
            this.config = config;
            Context context = app();
            if (context == null) {
                throw new DbException("no application context");
            }
            database = context.openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
            int old = database.getVersion();
            boolean created = !database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{TABLE}).moveToFirst();
            database.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (cls TEXT, data TEXT)");
            if (created && config.getTableCreateListener() != null) {
                config.getTableCreateListener().onTableCreated(this, new TableEntity<>(Object.class, TABLE));
            }
            if (old != config.getDbVersion()) {
                // With no upgrade listener the old data is kept, while xUtils3 drops all tables in
                // that case.
                if (old != 0 && config.getDbUpgradeListener() != null) {
                    config.getDbUpgradeListener().onUpgrade(this, old, config.getDbVersion());
                }
                database.setVersion(config.getDbVersion());
            }
            if (config.getDbOpenListener() != null) {
                config.getDbOpenListener().onDbOpened(this);
            }
        }

        @Override
        public SQLiteDatabase getDatabase() {
            return database;
        }

        @Override
        public DaoConfig getDaoConfig() {
            return config;
        }

        @Override
        public void save(Object entity) throws DbException {
            try {
                ContentValues values = new ContentValues();
                values.put("cls", entity.getClass().getName());
                values.put("data", gson.toJson(entity));
                database.insert(TABLE, null, values);
            } catch (Throwable t) {
                throw new DbException(t);
            }
        }

        @Override
        public void delete(Object entity) throws DbException {
            try {
                // Removes every row with the same class name and identical JSON, so duplicate
                // saves all go at once and an object changed since saving matches nothing; xUtils3
                // deletes by the entity's id.
                database.delete(TABLE, "cls = ? AND data = ?", new String[]{entity.getClass().getName(), gson.toJson(entity)});
            } catch (Throwable t) {
                throw new DbException(t);
            }
        }
    }
}
