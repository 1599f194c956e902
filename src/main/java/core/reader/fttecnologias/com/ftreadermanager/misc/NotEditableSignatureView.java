package core.reader.fttecnologias.com.ftreadermanager.misc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;
import java.util.Locale;

/**
 * A read-only view that redraws a signature captured by SignatureView, and turns its points into
 * the path text that is sent with the voucher.
 */
public class NotEditableSignatureView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();

    public NotEditableSignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
    }

    static Path toPath(List<SignatureView.Point> points) {
        Path result = new Path();
        for (SignatureView.Point point : points) {
            if (point.startsStroke) {
                result.moveTo(point.x, point.y);
            } else {
                result.lineTo(point.x, point.y);
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    /** Removes the drawn signature. */
    public void clear() {
        path = new Path();
        invalidate();
    }

    /** Draws the given points as the signature. */
    public void reconstructPath(List<SignatureView.Point> points) {
        path = toPath(points);
        invalidate();
    }

    /**
     * The points as path text: "M x,y" starts a stroke and "L x,y" continues it, separated by
     * spaces; empty for no points.
     */
    public String getParsedPath(List<SignatureView.Point> points) {
        StringBuilder builder = new StringBuilder();
        for (SignatureView.Point point : points) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(point.startsStroke ? 'M' : 'L')
                    .append(String.format(Locale.US, "%.0f,%.0f", point.x, point.y));
        }
        return builder.toString();
    }
}
