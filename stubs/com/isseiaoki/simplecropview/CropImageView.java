// Stand-in for SimpleCropView (com.isseiaoki:simplecropview), which no registry here serves (see README.md).
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows an image fitted to the view with a crop frame over it, which the user moves (drag inside)
 * and resizes (drag a corner), keeping the crop mode's ratio. Cropping cuts the frame's part out
 * of the full-size image, scaled to the output width when one is set.
 */
public class CropImageView extends ImageView {
    /** The frame's shape. */
    public enum CropMode {
        FIT_IMAGE, RATIO_4_3, RATIO_3_4, SQUARE, RATIO_16_9, RATIO_9_16, FREE, CUSTOM, CIRCLE, CIRCLE_SQUARE
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final int MAX_DISPLAY_SIZE = 2048;
    private static final int MAX_CROP_SIZE = 4096;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Paint overlayPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    private final RectF imageRect = new RectF();
    private final RectF frame = new RectF();
    private CropMode cropMode = CropMode.SQUARE;
    private float customX = 1f;
    private float customY = 1f;
    private int outputWidth;
    private int outputHeight;
    private Bitmap shown;
    private float lastX;
    private float lastY;
    private int dragging; // 0 none, 1 move, 2..5 corners (left-top, right-top, left-bottom, right-bottom)

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setScaleType(ScaleType.MATRIX);
        overlayPaint.setColor(0xBB000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setCropMode(@NonNull CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    public void setCustomRatio(int ratioX, int ratioY) {
        customX = ratioX;
        customY = ratioY;
        cropMode = CropMode.CUSTOM;
        resetFrame();
    }

    /** The cropped image's width in pixels (its height follows the frame's ratio); 0 keeps its size. */
    public void setOutputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
        this.outputHeight = 0;
    }

    /** The cropped image's height in pixels (its width follows the frame's ratio); 0 keeps its size. */
    public void setOutputHeight(int outputHeight) {
        this.outputHeight = outputHeight;
        this.outputWidth = 0;
    }

    @NonNull
    public LoadRequest load(@NonNull Uri sourceUri) {
        return new LoadRequest(this, sourceUri);
    }

    @NonNull
    public CropRequest crop(@Nullable Uri sourceUri) {
        return new CropRequest(this, sourceUri);
    }

    /** The bitmap shown, or null before a load. */
    @Nullable
    public Bitmap getImageBitmap() {
        return shown;
    }

    /** The frame in the shown bitmap's pixels. */
    @NonNull
    public RectF getActualCropRect() {
        float scale = scale();
        return new RectF((frame.left - imageRect.left) / scale, (frame.top - imageRect.top) / scale,
                (frame.right - imageRect.left) / scale, (frame.bottom - imageRect.top) / scale);
    }

    void loadAsync(Uri uri, LoadCallback callback) {
        EXECUTOR.execute(() -> {
            try {
                int rotation = rotationOf(uri);
                Bitmap bitmap = decode(uri, MAX_DISPLAY_SIZE, rotation);
                main.post(() -> {
                    shown = bitmap;
                    setImageBitmap(bitmap);
                    if (callback != null) callback.onSuccess();
                });
            } catch (Exception e) {
                main.post(() -> { if (callback != null) callback.onError(e); });
            }
        });
    }

    void cropAsync(Uri uri, CropCallback callback) {
        if (shown == null) {
            main.post(() -> { if (callback != null) callback.onError(new IllegalStateException("Image is null.")); });
            return;
        }
        final RectF part = getActualCropRect();
        final int shownWidth = shown.getWidth();
        final Bitmap fallback = shown;
        EXECUTOR.execute(() -> {
            try {
                Bitmap source = uri == null ? fallback : decode(uri, MAX_CROP_SIZE, rotationOf(uri));
                float s = source.getWidth() / (float) shownWidth;
                int left = clamp(Math.round(part.left * s), 0, source.getWidth() - 1);
                int top = clamp(Math.round(part.top * s), 0, source.getHeight() - 1);
                int width = clamp(Math.round(part.width() * s), 1, source.getWidth() - left);
                int height = clamp(Math.round(part.height() * s), 1, source.getHeight() - top);
                Bitmap cropped = Bitmap.createBitmap(source, left, top, width, height);
                if (outputWidth > 0) {
                    int h = Math.max(1, Math.round(outputWidth * height / (float) width));
                    cropped = Bitmap.createScaledBitmap(cropped, outputWidth, h, true);
                } else if (outputHeight > 0) {
                    int w = Math.max(1, Math.round(outputHeight * width / (float) height));
                    cropped = Bitmap.createScaledBitmap(cropped, w, outputHeight, true);
                }
                final Bitmap result = cropped;
                main.post(() -> { if (callback != null) callback.onSuccess(result); });
            } catch (Exception e) {
                main.post(() -> { if (callback != null) callback.onError(e); });
            }
        });
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    private int rotationOf(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            if (in == null) return 0;
            switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /** The image at [uri], sampled down to at most [maxSize] on its longer side and turned upright. */
    private Bitmap decode(Uri uri, int maxSize, int rotation) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            if (in == null) throw new IOException("Cannot open " + uri);
            BitmapFactory.decodeStream(in, null, bounds);
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > maxSize) sample *= 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) throw new IOException("Cannot decode " + uri);
        if (rotation == 0) return bitmap;
        Matrix m = new Matrix();
        m.postRotate(rotation);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        shown = bm;
        fit();
    }

    /** Only the matrix scale type is used: the image is always fitted to the view. */
    @Override
    public void setScaleType(ScaleType scaleType) {
    }

    private float scale() {
        return shown == null || shown.getWidth() == 0 ? 1f : imageRect.width() / shown.getWidth();
    }

    private void fit() {
        if (matrix == null) return; // called by ImageView's constructor, before this one's fields are set
        matrix.reset();
        imageRect.setEmpty();
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        if (shown != null && vw > 0 && vh > 0) {
            matrix.setRectToRect(new RectF(0, 0, shown.getWidth(), shown.getHeight()), new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
            imageRect.set(0, 0, shown.getWidth(), shown.getHeight());
            matrix.mapRect(imageRect);
        } else if (shown != null) {
            imageRect.set(0, 0, shown.getWidth(), shown.getHeight());
        }
        setImageMatrix(matrix);
        resetFrame();
    }

    /** The ratio (width / height) the frame keeps, or 0 when free. */
    private float ratio() {
        switch (cropMode) {
            case RATIO_4_3: return 4f / 3f;
            case RATIO_3_4: return 3f / 4f;
            case RATIO_16_9: return 16f / 9f;
            case RATIO_9_16: return 9f / 16f;
            // CIRCLE and CIRCLE_SQUARE act as SQUARE here: the frame is drawn and cut as a
            // rectangle, whereas SimpleCropView draws a round frame for both and, for CIRCLE,
            // returns a circular bitmap.
            case SQUARE: case CIRCLE: case CIRCLE_SQUARE: return 1f;
            case CUSTOM: return customX / customY;
            case FIT_IMAGE: return imageRect.height() == 0 ? 1f : imageRect.width() / imageRect.height();
            default: return 0f;
        }
    }

    /** The largest frame of the mode's ratio inside the image, centred. */
    private void resetFrame() {
        if (frame == null) return;
        float ratio = ratio();
        float w = imageRect.width();
        float h = imageRect.height();
        if (ratio > 0 && w > 0 && h > 0) {
            if (w / h > ratio) w = h * ratio; else h = w / ratio;
        }
        frame.set(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2, imageRect.centerX() + w / 2, imageRect.centerY() + h / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (shown == null || frame.isEmpty()) return;
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, overlayPaint);
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, overlayPaint);
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, overlayPaint);
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, overlayPaint);
        // Only the dimmed overlay and the frame's outline are drawn; SimpleCropView also draws
        // handles at the corners and guide lines inside the frame.
        canvas.drawRect(frame, framePaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || shown == null) return false;
        float x = event.getX() - getPaddingLeft();
        float y = event.getY() - getPaddingTop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float touch = 24 * getResources().getDisplayMetrics().density;
                dragging = 0;
                if (near(x, y, frame.left, frame.top, touch)) dragging = 2;
                else if (near(x, y, frame.right, frame.top, touch)) dragging = 3;
                else if (near(x, y, frame.left, frame.bottom, touch)) dragging = 4;
                else if (near(x, y, frame.right, frame.bottom, touch)) dragging = 5;
                else if (frame.contains(x, y)) dragging = 1;
                lastX = x;
                lastY = y;
                return dragging != 0;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 1) moveFrame(x - lastX, y - lastY);
                else if (dragging > 1) resizeFrame(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            default:
                dragging = 0;
                return true;
        }
    }

    private static boolean near(float x, float y, float px, float py, float d) {
        return Math.abs(x - px) <= d && Math.abs(y - py) <= d;
    }

    private void moveFrame(float dx, float dy) {
        dx = Math.max(imageRect.left - frame.left, Math.min(imageRect.right - frame.right, dx));
        dy = Math.max(imageRect.top - frame.top, Math.min(imageRect.bottom - frame.bottom, dy));
        frame.offset(dx, dy);
    }

    /** Moves the dragged corner to (x, y) within the image; the opposite corner stays. */
    private void resizeFrame(float x, float y) {
        float min = 32 * getResources().getDisplayMetrics().density;
        boolean left = dragging == 2 || dragging == 4;
        boolean top = dragging == 2 || dragging == 3;
        float ax = left ? frame.right : frame.left;
        float ay = top ? frame.bottom : frame.top;
        x = Math.max(imageRect.left, Math.min(imageRect.right, x));
        y = Math.max(imageRect.top, Math.min(imageRect.bottom, y));
        float w = Math.max(min, Math.abs(x - ax));
        float h = Math.max(min, Math.abs(y - ay));
        float ratio = ratio();
        if (ratio > 0) {
            if (w / h > ratio) h = w / ratio; else w = h * ratio;
            float maxW = left ? ax - imageRect.left : imageRect.right - ax;
            float maxH = top ? ay - imageRect.top : imageRect.bottom - ay;
            if (w > maxW) { w = maxW; h = w / ratio; }
            if (h > maxH) { h = maxH; w = h * ratio; }
        }
        frame.set(left ? ax - w : ax, top ? ay - h : ay, left ? ax : ax + w, top ? ay : ay + h);
    }
}
