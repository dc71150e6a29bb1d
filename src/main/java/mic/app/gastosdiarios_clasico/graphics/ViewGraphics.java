package mic.app.gastosdiarios_clasico.graphics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.files.Database;
import mic.app.gastosdiarios_clasico.fragments.FragmentReportByCategory;
import mic.app.gastosdiarios_clasico.fragments.FragmentReportByDate;
import mic.app.gastosdiarios_clasico.google.SetAnalytics;
import mic.app.gastosdiarios_clasico.models.ModelCategoryWidth;
import mic.app.gastosdiarios_clasico.utils.Currency;
import mic.app.gastosdiarios_clasico.utils.Functions;


/**
 * Renders charts and report graphics inside a custom {@link View} surface.
 *
 * <p>The class keeps Canvas, gesture, inset and chart-specific state together because the
 * charts share the same viewport coordinates, translation values and metrics.</p>
 */
public class ViewGraphics extends View {

    /// --- these are constants --- ///
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private static final String TAG = "VIEW_GRAPHICS";

    /** Minimal movement distance to consider a swipe */
    private static final int SWIPE_DISTANCE = 100;
    /** Minimum time in milliseconds to consider a swipe */
    private static final int SWIPE_DURATION = 150;

    /// -- these are dimensions -- ///
    private int maxHeight, maxWidth, maxValue;
    private int top, bottom, left, right;
    private int viewTop = 0, viewBottom, viewLeft, viewRight;
    private int safeInsetLeft, safeInsetRight, safeInsetTop, safeInsetBottom;
    private int viewWidth, viewHeight;
    private final int defaultTextSizeTitle = getResources().getDimensionPixelSize(R.dimen.text_size_5);
    private int marginTop = 70, marginLeft = 70, marginBottom = 30;
    private int radiusPoint = 10, lineChartPoint = 4, lineRectangle = 5;
    private int lineChartPie = 1, graduateLeft = 10;
    private int textSizeTitle = defaultTextSizeTitle;
    private final int textSize = getResources().getDimensionPixelSize(R.dimen.text_size_2);
    private boolean vertLines = true;
    private float textScaleX = 0.5f;

    /// -- these are colors -- ///
    private int colorTitle = Color.BLACK, colorText = Color.BLACK, colorLineGraduate = Color.BLACK;
    private int gradientStart = Color.WHITE, gradientEnd = Color.WHITE;
    private final int colorIncome = Color.rgb(0, 146, 63), backgroundIncome = Color.argb(100, 132, 194, 37);
    private final int colorExpense = Color.rgb(185, 41, 38), backgroundExpense = Color.argb(100, 220, 67, 53);

    /// -- only for reports_by_date -- ///
    private List<String> labels;
    private List<Double> incomes;
    private List<Double> expenses;

    /// -- only for reports_by_category -- ///
    private List<String> labels1, labels2;
    private List<Double> amounts;
    private List<Integer> chartColors = null;

    /// -- other variables -- ///
    private final String typeGraph;
    private final String titleGraph;
    private final String selectedAccount;
    private int type = 0;
    private int totalElements;
    private int background = 0;
    private int chartColor = 0;

    /// -- these things are for drawing -- ///
    private Canvas canvas;
    private final Paint paint = new Paint();
    private final Paint paintText = new Paint();
    private final Paint paintTitle = new Paint();
    private final Rect closeButtonBounds = new Rect();

    /// -- these are for scale -- ///
    private int mode;
    private float startX = 0.0f;
    private float startY = 0.0f;
    private float translateX;
    private float translateY = 0.0f;
    private float previousTranslateX;
    private float previousTranslateY = 0.0f;
    private boolean dragged = false;
    private final ScaleGestureDetector gestureDetector;
    private float scaleFactor;
    private long startTime;
    private float downX, downY;

    /// --- these are instances --- ///
    private final Context context;
    private final Currency currency;
    private final Functions functions;

    /**
     * The chart data is read from static lists held by the report fragments; the
     * "report_type_graph" preference decides which set is loaded and which chart type starts.
     */
    public ViewGraphics(Context context) {
        super(context);
        this.context = context;
        this.currency = new Currency(context);
        this.functions = new Functions(context);
        this.paint.setAntiAlias(true);
        this.gestureDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        this.scaleFactor = 1.0f;

        // listen to the system bars and display cutout insets
        this.setWindowInsetsListener();
        // get the selected account
        Database database = new Database(context);
        this.selectedAccount = functions.getSelectedAccounts(database);
        new SetAnalytics(context);

        // get the type of graphic that the user must view, and the additional information
        SharedPreferences preferences = functions.getSharedPreferences();
        this.titleGraph = preferences.getString("report_title_graph", ""); // get the title of view graphics
        this.typeGraph = preferences.getString("report_type_graph", ""); // get the type of report graphic (reports_by_date or reports_by_category)

        if (typeGraph.equals("reports_by_date")) {
            // get the lists of labels and amounts of income and expense for the bar chart (Reports by date)
            this.setChartBar(FragmentReportByDate.getListLabels(), FragmentReportByDate.getListIncomes(), FragmentReportByDate.getListExpenses());
        }
        if (typeGraph.equals("reports_by_category")) {
            // get the lists of labels and amounts of the pie chart (Reports per category)
            this.setChartPie(FragmentReportByCategory.getListCategories(), FragmentReportByCategory.getListLabels(), FragmentReportByCategory.getListAmounts());
        }

    }

    /**
     * All metrics are reset to their defaults first, so that moving between width classes never
     * keeps a value from the previous class. marginLeft is not set here; it is recomputed from the
     * y-axis label width in updateScreenMetrics.
     */
    private void applyAdaptiveMetrics(int viewWidth) {
        vertLines = true;
        textScaleX = 0.5f;
        marginTop = 70;
        marginBottom = 30;
        graduateLeft = 10;
        radiusPoint = 10;
        lineRectangle = 5;
        lineChartPoint = 4;
        lineChartPie = 1;
        textSizeTitle = defaultTextSizeTitle;

        // only small phones
        if (viewWidth <= 480) {
            vertLines = false;
            textScaleX = 0.6f;
            marginTop = 60;
            marginBottom = 15;
            graduateLeft = 4;
            radiusPoint = 3;
            lineRectangle = 1;
            lineChartPoint = 2;

            return;
        }
        // Big Phones, etc
        if (viewWidth <= 800) {
            textScaleX = 0.7f;
            graduateLeft = 5;
            marginTop = 90;
            marginBottom = 30;
            radiusPoint = 6;
            lineRectangle = 2;

            return;
        }
        // Tablets
        if (viewWidth <= 1100) {
            textScaleX = 0.8f;
            marginTop = 130;
            marginBottom = 45;
            radiusPoint = 8;
            lineRectangle = 3;
            lineChartPie = 2;

            return;
        }
        // TVs, etc
        if (viewWidth <= 1800) {
            textScaleX = 0.8f;
            marginTop = 160;
            marginBottom = 60;
            radiusPoint = 10;
            lineRectangle = 5;
            lineChartPie = 3;

            return;
        }

        // rest of wider screens
        textScaleX = 1.0f;
        // Only screens wider than 1800 px replace the title size from resources with a fixed 90
        // px.
        textSizeTitle = 90;
        marginTop = 200;
        marginBottom = 75;
        radiusPoint = 15;
        lineRectangle = 7;
        lineChartPie = 5;
    }

    /**
     * Sorts the widths from the widest to the narrowest
     */
    private static int compareByWidth(ModelCategoryWidth a, ModelCategoryWidth b) {
        // The arguments are compared in reverse order, so the sort is descending and the widest
        // text comes first.
        return Integer.compare(b.getTextWidth(), a.getTextWidth());
    }

    /**
     * Switch between the light and the dark color scheme of the graph
     */
    private void changeBackground() {

        // Background values 0 and 2 use dark text on white; 1, 3 and 4 use white text on black.
        if (background == 0 || background == 2) { // light colors for 0 and 2
            this.setColors(Color.BLACK, Color.WHITE, Color.WHITE, Color.BLACK);
        } else {
            this.setColors(Color.WHITE, Color.BLACK, Color.BLACK, Color.WHITE);
        }
        this.invalidate();
    }

    /**
     * Close the activity when the close button is touched.
     */
    private void closeActivity() {
        // The view must be created with an Activity context, otherwise this cast fails.
        Activity activity = (Activity) context;
        activity.finish();
        activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    /**
     * Draw an area chart.
     */
    private void drawChartArea() {

        // Each element gets a slot of maxWidth / totalElements px, rounded; the points sit in the
        // middle of each slot. For example 700 px / 6 = 116.67 gives 117, and the first point is
        // at left + 58.
        int incr = this.roundInteger((double) this.maxWidth / this.totalElements); // rounded increment (int)
        int updatePosition = this.left + incr / 2; // x of the first point

        // This equals bottom - 3, so a value of 0 is drawn 3 px above the x axis instead of on top
        // of it.
        int maxBottom = this.viewBottom - this.marginBottom - 3; // for draw when the value is 0

        Paint paintIncomeArea = new Paint();
        Paint paintExpenseArea = new Paint();
        Paint paintLine = new Paint();

        Path pathIncome = new Path();
        Path pathAreaIncome = new Path();

        Path pathExpense = new Path();
        Path pathAreaExpense = new Path();

        paintIncomeArea.setColor(backgroundIncome);
        paintExpenseArea.setColor(backgroundExpense);

        paintLine.setStrokeWidth(3);
        paintLine.setAntiAlias(true);
        paintLine.setStrokeCap(Paint.Cap.ROUND);
        paintLine.setStyle(Paint.Style.STROKE);

        // Both paths start and end on the x axis, so the filled area closes along the baseline.
        pathIncome.moveTo(this.left, this.bottom); // start point
        pathAreaIncome.moveTo(this.left, this.bottom); // start point

        pathExpense.moveTo(this.left, this.bottom); // start point
        pathAreaExpense.moveTo(this.left, this.bottom); // start point

        for (int i = 0; i < this.totalElements; i++) {

            int y;

            if (!this.incomes.isEmpty()) {
                y = maxBottom - (int) this.getPointY(this.getIncomes(i));
                pathIncome.lineTo(updatePosition, y); // update position
                pathAreaIncome.lineTo(updatePosition, y); // update position
            }

            if (!this.expenses.isEmpty()) {
                y = maxBottom - (int) this.getPointY(this.getExpenses(i));
                pathExpense.lineTo(updatePosition, y); // update position
                pathAreaExpense.lineTo(updatePosition, y); // update position
            }

            String label = this.labels.get(i);
            int labelY = this.bottom + this.getTextHeight();
            this.drawText(label, updatePosition, labelY, this.colorText, Paint.Align.CENTER); // draw text

            updatePosition += incr;
        }

        // draw vertical lines and area
        if (!this.incomes.isEmpty()) {
            paintLine.setColor(this.colorIncome);
            pathAreaIncome.lineTo(this.right, this.bottom); // end point
            pathIncome.lineTo(this.right, this.bottom); // end point

            // The fill paint keeps the default FILL style, which closes the path implicitly. The
            // expense area is drawn after the income area and covers it where they overlap.
            this.canvas.drawPath(pathAreaIncome, paintIncomeArea);
            this.canvas.drawPath(pathIncome, paintLine);
        }

        // draw vertical lines and area
        if (!this.expenses.isEmpty()) {
            paintLine.setColor(this.colorExpense);
            pathAreaExpense.lineTo(this.right, this.bottom); // end point
            pathExpense.lineTo(this.right, this.bottom); // end point

            this.canvas.drawPath(pathAreaExpense, paintExpenseArea);
            this.canvas.drawPath(pathExpense, paintLine);
        }

        this.graduate(vertLines);

    }

    /**
     * Draw a bar chart.
     */
    private void drawChartBars() {

        // Slot width for each date range; a 5 px inset on the outer edges leaves a gap between
        // neighboring slots.
        int recWidth = this.roundInteger((double) this.maxWidth / this.totalElements); // width of each rectangle
        int cornerLeft = this.left;
        int cornerRight = this.left + recWidth;
        int cornerBottom = this.viewBottom - this.marginBottom - 3; // for the line to be above the label, subtract the height of the text

        int barInset;

        int yi,yc;

        for (int i = 0; i < this.totalElements; i++) {

            // With both series present each slot is split in half, income on the left and expense
            // on the right; with only one series the bar fills the whole slot.
            if (!this.incomes.isEmpty() && !this.expenses.isEmpty()) {
                barInset = recWidth / 2;
            } else {
                barInset = 0;
            }

            // Zero and negative values draw no bar.
            if (!this.incomes.isEmpty() && this.incomes.get(i) > 0) {
                yi = (int) this.getPointY(this.getIncomes(i));
                this.drawRectangle(cornerLeft + 5, cornerBottom - yi, cornerRight - barInset, cornerBottom, this.colorIncome, this.backgroundIncome); // draw left rectangle
            }

            if (!this.expenses.isEmpty() && this.expenses.get(i) > 0) {
                yc = (int) this.getPointY(this.getExpenses(i));
                this.drawRectangle(cornerLeft + barInset, cornerBottom - yc, cornerRight - 5, cornerBottom, this.colorExpense, this.backgroundExpense); // draw right rectangle
            }

            int labelX = cornerLeft + recWidth / 2;
            int labelY = this.bottom + this.getTextHeight();
            this.drawText(this.labels.get(i), labelX, labelY, this.colorText, Paint.Align.CENTER); // draw text

            cornerLeft += recWidth;
            cornerRight += recWidth;
        }

        /// -- draw graduated lines for each 'y' -- ///
        this.graduate(false);
    }

    /**
     * Draw a Pie Chart (reports by category)
     */
    private void drawChartPie() {

        Paint paintSlice = new Paint();
        Paint paintSliceBorder = new Paint();
        Paint paintHole = new Paint();

        String textColumn1 = this.getElementWider(this.labels1);
        String textColumn2 = this.getElementWider(this.labels2);

        int labelHeight = this.getTextHeight(); // height of text
        int squareSize = labelHeight + 10; // size of the color square beside each label

        // 10% is added to the widest text of each column as spacing.
        int column1Width = (int) (this.getTextWidth(textColumn1) * 1.1);
        int column2Width = (int) (this.getTextWidth(textColumn2) * 1.1);

        // This sample string is measured only to size the percent column.
        String textPercent = "000000%";
        int percentWidth = (int) (this.getTextWidth(textPercent) * 1.1);

        int padding = (labelHeight + 16);

        int totalTextSize = padding + column1Width + column2Width + percentWidth;

        // The width left after the legend columns and a 25 px gap; the diameter is the smaller of
        // this width and the height below top, so the pie stays round, and it never goes below 0.
        int freeWidth = (this.viewRight - this.left) - totalTextSize - 25; // get free width for draw and subtract margin right and text to right
        int maxDiam = Math.max(0, Math.min(this.viewBottom - this.top, freeWidth));

        // The hole radius is a quarter of the diameter; maxDiam 400 gives 200 - 100 = 100, which
        // turns the pie into a ring.
        int holeRadius = (maxDiam / 2) - (maxDiam / 4); // radius of the empty space in the middle
        int recLeft = this.left;
        int recTop = this.top;
        int recRight = recLeft + maxDiam;
        int recBottom = recTop + maxDiam;
        RectF rectangle = new RectF(recLeft, recTop, recRight, recBottom);

        float total = (float) this.getTotal(this.amounts);

        paintSliceBorder.setStrokeWidth(this.lineChartPie);
        paintSliceBorder.setAntiAlias(true);
        paintSliceBorder.setStrokeCap(Paint.Cap.ROUND);
        paintSliceBorder.setStyle(Paint.Style.STROKE);
        paintSliceBorder.setColor(this.gradientEnd);

        paintHole.setAntiAlias(true);
        paintHole.setColor(this.gradientEnd);

        float startAngle = 0;
        float sweepAngle;

        for (int i = 0; i < this.totalElements; i++) {

            if (i > 0) {
                // Each arc starts where the previous one ended; the angles are in degrees,
                // starting at 3 o'clock and running clockwise.
                startAngle += this.getGrade(i - 1, total);
            }

            sweepAngle = this.getGrade(i, total);
            paintSlice.setColor(this.chartColors.get(i));
            // The fill is drawn first, then the stroke in gradientEnd, so the slices are separated
            // by a line of the background color.
            this.canvas.drawArc(rectangle, startAngle, sweepAngle, true, paintSlice); // draw color
            this.canvas.drawArc(rectangle, startAngle, sweepAngle, true, paintSliceBorder); // draw border
        }

        // draw the empty space in the middle
        this.canvas.drawCircle(rectangle.centerX(), rectangle.centerY(), holeRadius, paintHole);

        Log.i(TAG, "textColumn1: " + textColumn1 + ", textColumn2: " + textColumn2);

        int squareLeft = this.left + maxDiam + 25; // start position x for the color squares
        int squareTop = this.top; // start position y for the color squares
        int squareRight = squareLeft + squareSize;

        int column1X = squareLeft + padding;
        int column2X = column1X + column1Width + column2Width;
        int percentX = column2X + percentWidth;
        int textY = squareTop + squareSize * 3 / 4; // baseline of the texts
        int squareBottom = squareTop + squareSize;

        boolean others = false;
        double othersAmount = 0;
        double othersPercent = 0;

        for (int i = 0; i < this.totalElements; i++) {

            // The percent uses the amount divided by the total, both with their cents.
            double percent = this.amounts.get(i) / total * 100.0;

            // draw text items
            if (textY < this.viewBottom - this.marginBottom) {
                // draw the color square
                paintSlice.setColor(this.chartColors.get(i));
                this.canvas.drawRect(squareLeft, squareTop, squareRight, squareBottom, paintSlice);

                // draw label column 1, column 2, percentage
                this.drawText(this.labels1.get(i), column1X, textY, this.colorText, Paint.Align.LEFT);
                this.drawText(this.labels2.get(i), column2X, textY, this.colorText, Paint.Align.RIGHT);
                this.drawText(this.functions.percentDouble(percent), percentX, textY, this.colorText, Paint.Align.RIGHT);

                // update y
                squareTop += padding;
                textY += padding;
                squareBottom += padding;
            } else {
                // the rest of items are summed up in "others"
                others = true;
                // Rows that would start at or below viewBottom - marginBottom are not drawn; their
                // amounts and percents are added into a single "others" row.
                othersAmount += this.amounts.get(i);
                othersPercent += percent;
            }

        }

        // The "others" row is drawn at the next free baseline, below the last visible row, and has
        // no color square.
        if (others) {
            this.drawText(this.context.getString(R.string.others), column1X, textY, this.colorText, Paint.Align.LEFT);
            this.drawText(this.currency.format(othersAmount), column2X, textY, this.colorText, Paint.Align.RIGHT);
            this.drawText(this.functions.percentDouble(othersPercent), percentX, textY, this.colorText, Paint.Align.RIGHT);
        }
    }

    /**
     * Draw a line chart.
     */
    private void drawChartPoints() {

        int increment = this.roundInteger((double) this.maxWidth / this.totalElements); // rounded increment (int)
        // Each pass draws the segment from the previous point to the current one and the circle of
        // the previous point. On the first pass both points are the same, so the segment has zero
        // length.
        int position = this.left + (increment / 2); // position of the previous point
        int updatePosition = position; // position of the current point

        int maxBottom = this.viewBottom - this.marginBottom - 3; // for draw when the value is 0

        int yi = 0; // previous income point
        int yc = 0; // previous expense point

        for (int i = 0; i < this.totalElements; i++) {

            if (!this.incomes.isEmpty()) {
                int y = maxBottom - (int) this.getPointY(getIncomes(i));
                if (i == 0) {
                    yi = y;
                }

                // The circle is drawn after the line, so it covers the joint.
                this.drawLine(position, yi, updatePosition, y, this.colorIncome, this.lineChartPoint);
                this.drawCircle(position, yi, this.radiusPoint, this.colorIncome, this.backgroundIncome);
                yi = y;
            }

            if (!this.expenses.isEmpty()) {
                int y = maxBottom - (int) this.getPointY(this.getExpenses(i));
                if (i == 0) {
                    yc = y;
                }

                this.drawLine(position, yc, updatePosition, y, this.colorExpense, this.lineChartPoint);
                this.drawCircle(position, yc, this.radiusPoint, this.colorExpense, this.backgroundExpense);
                yc = y;
            }

            int labelY = this.bottom + this.getTextHeight();
            this.drawText(this.labels.get(i), updatePosition, labelY, this.colorText, Paint.Align.CENTER); // draw text
            position = updatePosition;
            updatePosition += increment;
        }

        // draw end circle
        if (!this.incomes.isEmpty()) {
            // The loop only draws the circle of the previous point, so the last point needs its
            // own circle here.
            this.drawCircle(position, yi, this.radiusPoint, this.colorIncome, this.backgroundIncome);
        }

        // draw end circle
        if (!this.expenses.isEmpty()) {
            this.drawCircle(position, yc, this.radiusPoint, this.colorExpense, this.backgroundExpense);
        }

        this.graduate(vertLines);
    }

    private void drawCircle(float centerX, float centerY, float radius, int colorRing, int colorInner) {

        this.paint.setStrokeWidth(0);
        this.paint.setColor(colorRing);
        this.canvas.drawCircle(centerX, centerY, radius, this.paint);

        this.paint.setColor(colorInner);
        // The inner circle is 2 px smaller, which leaves a 2 px ring in colorRing.
        this.canvas.drawCircle(centerX, centerY, radius - 2, this.paint);
    }

    private void drawCloseButton(Canvas canvas) {
        Drawable closeIcon = ContextCompat.getDrawable(this.context, R.drawable.icon_arrow_left);
        if (closeIcon == null) {
            return;
        }

        // The button is a square sized to the larger of the title text size and the icon
        // dimension, placed inside the safe insets with at least 8 px of padding.
        int maxSize = Math.max(this.textSizeTitle, this.getResources().getDimensionPixelSize(R.dimen.icon_size_3));
        int padding = Math.max(8, this.getTextHeight());
        int left = this.safeInsetLeft + padding;
        int top = this.safeInsetTop + padding;
        int right = left + maxSize;
        int bottom = top + maxSize;

        // These bounds are kept for the hit test in onTouchEvent. When the drawable is null they
        // are never set and stay empty, so no tap matches.
        this.closeButtonBounds.set(left, top, right, bottom);
        closeIcon.setBounds(this.closeButtonBounds);
        closeIcon.draw(canvas);
    }

    private void drawLine(float left, float top, float right, float bottom, int color, int width) {
        this.paint.setColor(color);
        this.paint.setStrokeWidth(width);
        this.canvas.drawLine(left, top, right, bottom, this.paint);
    }

    private void drawRectangle(float left, float top, float right, float bottom, int colorBorder, int colorFill) {

        this.paint.setStrokeWidth(0);
        this.paint.setColor(colorBorder);
        this.canvas.drawRect(left, top, right, bottom, this.paint); // draw the border color

        this.paint.setColor(colorFill);
        // The inner fill is inset by lineRectangle on every side, so the border shown is
        // lineRectangle px wide.
        this.canvas.drawRect(left + this.lineRectangle, top + this.lineRectangle, right - this.lineRectangle, bottom - this.lineRectangle, this.paint); // draw the inner fill

    }

    /**
     * Write text on the canvas surface.
     */
    private void drawText(String text, int x, int y, int color, Paint.Align alignment) {

        // paintText is shared, so every attribute is set on each call. getTextWidth and
        // getTextHeight measure with whatever was set last.
        this.paintText.setAntiAlias(true);
        this.paintText.setTextAlign(alignment);

        this.paintText.setTextSize(this.textSize); // text size
        this.paintText.setTextScaleX(this.textScaleX);
        this.paintText.setStrokeWidth(0);
        this.paintText.setColor(color);
        this.canvas.drawText(text, x, y, this.paintText);

    }

    /**
     * Draw a TimeLine chart.
     */
    private void drawTimeLine() {

        int increment = this.roundInteger((double) this.maxWidth / this.totalElements); // rounded increment (int)
        int position = this.left + (increment / 2); // position of the previous point
        int updatePosition = position; // position of the current point

        int maxBottom = this.viewBottom - this.marginBottom - 3; // for draw when the value is 0

        int yi = 0;
        int heightAmount;

        for (int i = 0; i < this.totalElements; i++) {

            if (!this.amounts.isEmpty()) {
                // Same scheme as drawChartPoints, with one series and circles 2 px smaller.
                heightAmount = maxBottom - (int) this.getPointY(this.getAmounts(i));
                if (i == 0) {
                    yi = heightAmount;
                }

                this.drawLine(position, yi, updatePosition, heightAmount, this.colorIncome, this.lineChartPoint);
                this.drawCircle(position, yi, this.radiusPoint - 2, this.colorIncome, this.backgroundIncome);
                yi = heightAmount;
            }

            this.drawText(this.labels1.get(i), updatePosition, this.bottom + this.getTextHeight(), this.colorText, Paint.Align.CENTER); // draw text

            position = updatePosition;
            updatePosition += increment;
        }

        // draw end circle
        if (!this.amounts.isEmpty()) {
            this.drawCircle(position, yi, this.radiusPoint - 2, this.colorIncome, this.backgroundIncome);
        }

        this.graduate(vertLines);

    }

    /**
     * Write the title and information on the top of the canvas surface
     *
     * @param titleSize text size of title
     * @param color     color of title
     */
    private void drawTitle(int titleSize, int color) {

        int x;
        int height;
        int width;

        // get the bounds of the title text
        Rect bounds = new Rect();

        // set this in the paint object before measuring the text
        this.paintTitle.setFakeBoldText(true);
        this.paintTitle.setTextSize(titleSize);
        this.paintTitle.setColor(color);
        this.paintTitle.setTextScaleX(0.6f);
        this.paintTitle.getTextBounds(this.titleGraph, 0, this.titleGraph.length(), bounds); // this is measuring the text and put it in the empty 'bounds'

        // bounds is now populated, so go ahead and get the text height
        height = bounds.height();

        // bounds is now populated, so go ahead and get the text width
        width = bounds.width();

        // The title is centered horizontally using its measured width.
        x = this.viewLeft + ((this.viewRight - this.viewLeft) / 2) - (width / 2);
        int y = this.viewTop + height - 5;

        this.canvas.drawText(this.titleGraph, x, y, this.paintTitle); // draw text

        // write the name of account and application
        this.paintTitle.setTextSize(titleSize / 3);
        // The account name and the app name use a third of the title size, stacked below the
        // title.
        this.paintTitle.setTextScaleX(1.2f);

        this.paintTitle.getTextBounds(this.selectedAccount, 0, this.selectedAccount.length(), bounds); // this is measuring the text and put it in the empty 'bounds'
        height = bounds.height();
        width = bounds.width();
        x = this.viewLeft + ((this.viewRight - this.viewLeft) / 2) - (width / 2);
        y = y + height + 22;

        this.canvas.drawText(this.selectedAccount, x, y, this.paintTitle); // draw text

        // draw the name of application
        String appName = this.context.getString(R.string.app_name);
        this.paintTitle.setTextSize(titleSize / 3);
        this.paintTitle.setTextScaleX(1.2f);

        this.paintTitle.getTextBounds(appName, 0, appName.length(), bounds); // this is measuring the text and put it in the empty 'bounds'
        height = bounds.height();
        width = bounds.width();
        x = this.viewLeft + ((this.viewRight - this.viewLeft) / 2) - (width / 2);
        y = y + (height + 7);

        this.canvas.drawText(appName, x, y, this.paintTitle); // draw text
    }

    /**
     * Get the amount at the given position
     *
     * @param item position of amount
     * @return {@link Integer} value of the amount
     */
    private int getAmounts(int item) {
        // The cast truncates toward zero; 12.99 becomes 12.
        return (int) this.amounts.get(item).doubleValue();
    }

    /**
     * Search the element whose text is the widest
     *
     * @param list list to search
     * @return the widest text, or an empty text if the list is empty
     */
    private String getElementWider(List<String> list) {

        // The measured width depends on paintText's current size and scaleX, which drawText set
        // earlier in the same onDraw; an empty list returns "".
        String textBiggest = "";

        if (!list.isEmpty()) {

            List<ModelCategoryWidth> listWidth = new ArrayList<>();

            for (int i = 0; i < list.size(); i++) {

                // get the bounds of the name of category
                String name = list.get(i);
                int nameCategory = this.getTextWidth(name);

                listWidth.add(new ModelCategoryWidth(name, nameCategory));

            }

            Collections.sort(listWidth, ViewGraphics::compareByWidth);

            textBiggest = listWidth.get(0).getCategory();

        }

        return textBiggest;
    }

    /**
     * Get the second value of pairs (x, y) in bar charts
     *
     * @param item position of expense
     * @return {@link Integer} value of expenses
     */
    private int getExpenses(int item) {
        return (int) this.expenses.get(item).doubleValue();
    }

    /**
     * Get the grade of the arc of item
     *
     * @param item       the position of arc to draw
     * @param totalValue the total sum of values
     * @return float the grade of arc
     */
    private float getGrade(int item, float totalValue) {
        // Worked number: an amount of 25 out of a total of 100 gives 90 degrees. The amount keeps
        // its cents, like the total, so the arcs add up to 360.
        return this.amounts.get(item).floatValue() / totalValue * 360;
    }

    /**
     * Get the first value of pairs (x, y) in bar charts
     *
     * @param item the position of income
     * @return {@link Integer} value of incomes
     */
    private int getIncomes(int item) {
        return (int) this.incomes.get(item).doubleValue();
    }

    private List<Integer> getListColors() {

        List<Integer> colors = new ArrayList<>();

        colors.add(Color.argb(255, 255, 251, 156));
        colors.add(Color.argb(255, 255, 249, 116));
        colors.add(Color.argb(255, 255, 245, 0));
        colors.add(Color.argb(255, 248, 195, 0));
        colors.add(Color.argb(255, 231, 120, 68));
        colors.add(Color.argb(255, 205, 91, 39));
        colors.add(Color.argb(255, 218, 37, 29));
        colors.add(Color.argb(255, 199, 43, 40));
        colors.add(Color.argb(255, 167, 42, 40));
        colors.add(Color.argb(255, 132, 41, 41));
        colors.add(Color.argb(255, 193, 41, 77));
        colors.add(Color.argb(255, 221, 19, 123));
        colors.add(Color.argb(255, 227, 85, 106));
        colors.add(Color.argb(255, 239, 155, 160));
        colors.add(Color.argb(255, 247, 197, 180));
        colors.add(Color.argb(255, 186, 143, 186));
        colors.add(Color.argb(255, 145, 104, 161));
        colors.add(Color.argb(255, 144, 130, 120));
        colors.add(Color.argb(255, 122, 64, 118));
        colors.add(Color.argb(255, 95, 58, 116));
        colors.add(Color.argb(255, 28, 68, 97));
        colors.add(Color.argb(255, 19, 96, 138));
        colors.add(Color.argb(255, 0, 125, 182));
        colors.add(Color.argb(255, 0, 147, 221));
        colors.add(Color.argb(255, 118, 175, 201));
        colors.add(Color.argb(255, 159, 200, 218));
        colors.add(Color.argb(255, 115, 190, 142));
        colors.add(Color.argb(255, 74, 168, 94));
        colors.add(Color.argb(255, 0, 125, 65));
        colors.add(Color.argb(255, 6, 101, 58));
        colors.add(Color.argb(255, 255, 153, 255));
        colors.add(Color.argb(255, 255, 153, 204));
        colors.add(Color.argb(255, 255, 153, 153));
        colors.add(Color.argb(255, 255, 153, 102));
        colors.add(Color.argb(255, 255, 153, 0));
        colors.add(Color.argb(255, 204, 153, 255));
        colors.add(Color.argb(255, 204, 153, 204));
        colors.add(Color.argb(255, 204, 153, 153));
        colors.add(Color.argb(255, 204, 153, 102));
        colors.add(Color.argb(255, 204, 153, 0));
        colors.add(Color.argb(255, 204, 255, 255));
        colors.add(Color.argb(255, 204, 255, 204));
        colors.add(Color.argb(255, 204, 255, 102));
        colors.add(Color.argb(255, 204, 255, 0));
        colors.add(Color.argb(255, 204, 204, 255));
        colors.add(Color.argb(255, 204, 204, 204));
        colors.add(Color.argb(255, 204, 204, 153));
        colors.add(Color.argb(255, 204, 204, 102));
        colors.add(Color.argb(255, 255, 51, 51));
        colors.add(Color.argb(255, 255, 0, 255));
        colors.add(Color.argb(255, 51, 255, 255));
        colors.add(Color.argb(255, 51, 255, 204));
        colors.add(Color.argb(255, 51, 255, 102));
        colors.add(Color.argb(255, 51, 204, 255));
        colors.add(Color.argb(255, 51, 204, 102));
        colors.add(Color.argb(255, 51, 153, 255));
        colors.add(Color.argb(255, 51, 153, 153));
        colors.add(Color.argb(255, 51, 153, 0));
        colors.add(Color.argb(255, 51, 102, 255));
        colors.add(Color.argb(255, 51, 102, 204));

        // The start index is drawn from [0, 60 - totalElements), so that start plus totalElements
        // never passes the end of the 60-color palette.
        int item = this.getRandomNumber(colors.size(), this.totalElements);

        List<Integer> newColors = new ArrayList<>();
        for (int i = 0; i < this.totalElements; i++) {
            // Every element beyond the 60th gets the first palette color.
            if (i >= colors.size()) {
                item = 0;
                newColors.add(colors.get(item));
            } else {
                newColors.add(colors.get(item));
                item++;
            }
        }

        return newColors;
    }

    /**
     * Get the height of y limit
     */
    private long getPointY(double value) {
        // The product is computed in long to avoid int overflow before the division; for example
        // maxHeight 1000 and value 5,000,000 give 5,000,000,000, which does not fit in an int.
        // maxValue comes from roundUp, which returns 10 for 0 (see setChartBar).
        return (long) this.maxHeight * (long) value / this.maxValue;
    }

    private int getRandomNumber(int number, int count) {
        Random mRandom = new Random();
        int result = 0;
        try {
            // Random.nextInt requires a positive bound; with totalElements >= 60 the bound is zero
            // or negative, the exception is caught and the palette starts at index 0.
            result = mRandom.nextInt(number - count);
        } catch (IllegalArgumentException e) {
            Log.i(TAG, "error: " + e.getMessage());
        }
        return result;
    }

    private int getTextHeight() {
        Rect bounds = new Rect();

        this.paintText.getTextBounds("0", 0, 1, bounds);
        // Height of the digit "0" plus 3 px, used both as line height and as label offset below
        // the axis.
        return bounds.height() + 3;
    }

    private int getTextWidth(String text) {
        return (int) this.paintText.measureText(text);
    }

    /**
     * Get the total sum of values
     *
     * @return {@link Double} sum of values (amount per expense category)
     */
    private double getTotal(List<Double> list) {
        double total = 0;
        for (int i = 0; i < this.totalElements; i++) {
            // Only the first totalElements entries are added.
            total += list.get(i).doubleValue();
        }

        return total;
    }

    private LinearGradient gradient(int colorStart, int colorEnd) {
        // The gradient runs from the top to the bottom of the view; MIRROR repeats it reversed
        // beyond that range.
        return new LinearGradient(0f, 0f, 0f, this.getHeight(), colorStart, colorEnd, Shader.TileMode.MIRROR);
    }

    /**
     * Draw vertical and horizontal graduation lines in all the chart areas
     */
    private void graduate(boolean vertical) {

        // Five horizontal grid lines, one per fifth of the chart height. With maxValue 150 the
        // labels read 30, 60, 90, 120 and 150.
        int add = this.maxHeight / 5;
        int increment = this.roundInteger((double) this.maxWidth / this.totalElements);
        int moveX = this.left + (increment / 2);
        // The first grid line is 4 px above the position one fifth up from the x axis.
        int moveY = this.bottom - add - 4;
        // Integer division; a maxValue that is not a multiple of 5 loses its remainder in the
        // labels.
        int part = this.maxValue / 5;

        Paint paintDotted = new Paint();

        paintDotted.setColor(this.colorLineGraduate);
        paintDotted.setPathEffect(new DashPathEffect(new float[]{2, 4}, 50));
        paintDotted.setStrokeWidth(1);

        // draw text and draw lines on 'y'
        for (int i = 0; i < 5; i++) {
            this.canvas.drawLine(this.left, moveY, this.right, moveY, paintDotted);
            // The labels are right-aligned just left of the y axis, graduateLeft px away from it.
            this.drawText(this.currency.format(part * (i + 1)), this.marginLeft - this.graduateLeft, moveY, this.colorText, Paint.Align.RIGHT);
            moveY -= add;
        }

        // draw lines on 'x'
        if (vertical) {
            for (int i = 0; i < this.totalElements; i++) {
                // Vertical lines pass through the middle of each slot, matching the point
                // positions of the line, area and timeline charts.
                this.canvas.drawLine(moveX, this.top, moveX, this.bottom, paintDotted);
                moveX += increment;
            }
        }

        // draw the vertical axis line
        this.drawLine(this.left, this.top, this.left, this.bottom, Color.BLUE, 2);

        // draw the horizontal axis line
        this.drawLine(this.left, this.bottom, this.right, this.bottom, Color.BLUE, 2);

    }

    /**
     * Set the data of the bar chart from {@code FragmentReportByDate}
     *
     * @param lab label of date range
     * @param inc list of incomes per date range
     * @param exp list of expenses per date range
     */
    private void setChartBar(List<String> lab, List<Double> inc, List<Double> exp) {
        type = 0;

        labels = lab;
        incomes = inc;
        expenses = exp;

        totalElements = lab.size();
        // Either list may be empty; an empty list counts as 0, and roundUp(0) returns 10, so
        // getPointY still has a nonzero divisor.
        maxValue = roundUp(Math.max((inc.isEmpty() ? 0 : (int) Collections.max(inc).doubleValue()), (exp.isEmpty() ? 0 : (int) Collections.max(exp).doubleValue())));
    }

    /**
     * Set the data of the pie chart from {@code FragmentReportByCategory}
     *
     * @param lab list values of first item
     * @param val list values of second item
     * @param cur list of amounts
     */
    private void setChartPie(List<String> lab, List<String> val, List<Double> cur) {
        type = 3;

        this.labels1 = lab;
        this.labels2 = val;
        this.amounts = cur;

        totalElements = lab.size();
        // The colors are picked after totalElements is set, because the random start offset
        // depends on it.
        chartColors = getListColors();
    }

    private void setChartTime(List<String> lab1, List<String> lab2, List<Double> val) {
        type = 4;

        this.labels1 = lab1;
        this.labels2 = lab2;
        this.amounts = val;

        totalElements = val.size();
        if (!val.isEmpty()) {
            maxValue = (int) Collections.max(val).doubleValue();
        } else {
            maxValue = 0;
        }
    }

    /**
     * Define the color scheme of the graph
     */
    private void setColors(int textColor, int start, int end, int line) {
        this.colorText = textColor;
        this.colorTitle = this.colorText;

        this.gradientStart = start;
        this.gradientEnd = end;

        this.colorLineGraduate = line;
    }

    /**
     * Gets the view padding around it, like the cut-out of a camera, and the
     * system bars.
     */
    private void setWindowInsetsListener() {
        // set the listener directly on this view
        ViewCompat.setOnApplyWindowInsetsListener(this, (v, insets) -> {
            // System bars and display cutouts are combined, so the chart, the title and the close
            // button avoid both.
            Insets safeInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            safeInsetLeft = safeInsets.left;
            safeInsetTop = safeInsets.top;
            safeInsetRight = safeInsets.right;
            safeInsetBottom = safeInsets.bottom;
            // Redraws so the next frame uses the new insets.
            invalidate();
            // The insets are returned unconsumed, so other listeners still receive them.
            return insets;
        });

        // force the insets to be applied
        ViewCompat.requestApplyInsets(this);
    }

    /**
     * Update the variables that represent coordinates and align some parts of the canvas (title, graphic...etc)
     */
    private void updateScreenMetrics() {

        // scales the canvas
        this.canvas.save();
        // This save() is paired with the restore() at the end of onDraw; every chart is drawn
        // inside the scaled and translated state.
        this.canvas.scale(this.scaleFactor, this.scaleFactor);

        // The drag offset is clamped to [(1 - scale) * safe size, 0]; at scale 2 with a safe width
        // of 1000, translateX stays between -1000 and 0, so the zoomed page never leaves a gap on
        // either side.
        int safeWidth = Math.max(0, this.viewWidth - this.safeInsetLeft - this.safeInsetRight);
        int safeHeight = Math.max(0, this.viewHeight - this.safeInsetTop - this.safeInsetBottom);

        // drag the canvas left, right, up, and down
        if (this.translateX * -1 < 0) {
            this.translateX = 0;
        } else if ((this.translateX * -1) > (this.scaleFactor - 1) * safeWidth) {
            this.translateX = (1 - this.scaleFactor) * safeWidth;
        }

        if (this.translateY * -1 < 0) {
            this.translateY = 0;
        } else if ((this.translateY * -1) > (this.scaleFactor - 1) * safeHeight) {
            this.translateY = (1 - this.scaleFactor) * safeHeight;
        }
        // Translation is applied after the scale, so it is divided by scaleFactor to stay in
        // screen pixels; at scale 2 a drag of -400 px moves the content by -200 scaled units,
        // which is still 400 px on screen.
        this.canvas.translate(this.translateX / this.scaleFactor, this.translateY / this.scaleFactor);

        this.viewLeft = this.safeInsetLeft;
        this.viewRight = this.getWidth() - this.safeInsetRight;
        this.viewTop = this.safeInsetTop;
        this.viewBottom = this.getHeight() - this.safeInsetBottom;

        // --- draw max ---
        String max = this.currency.format(this.maxValue);

        // drawn outside the visible area, so the text paint is set up before measuring
        this.drawText(max, this.viewRight + 100, this.viewBottom + 100, Color.BLACK, Paint.Align.LEFT);

        // --- get the bounds of the chart area
        this.marginLeft = this.getTextWidth(max) + 20;
        // marginLeft was just set to the width of the largest y label plus 20 px, so the axis
        // labels fit left of the chart area.
        this.top = this.viewTop + this.marginTop;
        this.left = this.viewLeft + this.marginLeft;
        this.right = this.viewRight - 10;
        this.bottom = this.viewBottom - this.marginBottom;
        this.maxWidth = this.right - this.left;
        this.maxHeight = this.bottom - this.top;

        // draw the back of the page
        Paint paint = new Paint();
        paint.setShader(gradient(this.gradientStart, this.gradientEnd));
        // The gradient runs vertically over the whole view height and is clipped to the safe area.
        this.canvas.drawRect(this.viewLeft, this.viewTop, this.viewRight, this.viewBottom, paint);

    }

    /**
     * Rounds a number up to a clean value for the maximum of a chart's y-axis.
     *
     * <p><b>Rules:</b></p>
     * <ul>
     *     <li>If the second digit is less than 5, it becomes 5 (e.g., 123 -> 150).</li>
     *     <li>If the second digit is greater than 5, it becomes 0 and the first digit goes up by one (e.g., 173 -> 200).</li>
     *     <li>The rest of digits become 0.</li>
     *     <li>A number of a single digit becomes 10.</li>
     * </ul>
     *
     * @param number The integer to round up.
     * @return The rounded number.
     */
    private int roundUp(int number) {

        // Worked examples: 123 -> 150, 173 -> 200, 1234 -> 1500, 7 -> 10 and 0 -> 10. When the
        // first digit is 9 and rounds up, "10" is appended as two characters, so 97 -> "10" + "0"
        // = 100. A second digit of exactly 5 is kept as 5.
        StringBuilder result = new StringBuilder();
        String digits = String.valueOf(number);

        for (int i = 0; i < digits.length(); i++) {

            int item = Integer.parseInt(digits.substring(i, i + 1));
            int round = 0;

            if (i == 1) {
                round = item;

                // only if the second element is less < 5, turn it into 5
                if (item < 5) {
                    round = 5;
                } else if (item > 5) {
                    // only if the second element is higher > 5, turn it into 0
                    round = 0;
                }
            }
            // only if the first element exists in two digits
            else if (i == 0) {

                if (digits.length() >= 2) {
                    round = Integer.parseInt(digits.substring(i + 1, i + 2)); // next item

                    // only if the second element is higher > 5, add one to the first element
                    if (round > 5) {
                        round = item + 1;
                    } else {
                        round = item;
                    }
                } else {
                    round = 10;
                }
            }

            result.append(round);
        }

        return Integer.parseInt(result.toString());
    }

    /**
     * Rounds a double to the nearest integer.
     *
     * <p>This method manually implements the logic for rounding a {@code double} to an {@code int}.
     * It uses the rule: if the first digit after the decimal point is 5 or greater, it rounds up;
     * otherwise, it rounds down.
     *
     * <p>It is used to get the width of each element on the x-axis.</p>
     *
     * @param value The {@code double} number to round.
     * @return The rounded integer value.
     */
    private int roundInteger(double value) {

        // Only the first decimal digit of the text form is inspected; 1000 / 7 = 142.857 gives
        // 143, and 1000 / 8 = 125.0 gives 125.
        String text = String.valueOf(value);
        int carry;
        int rounded = (int) value;

        int index = text.indexOf(".");

        if (index > -1) {
            try {
                String numberRound = text.substring(index + 1, index + 2);
                // convert String to int
                int firstDecimal = Integer.parseInt(numberRound);

                // check conditions
                if (firstDecimal < 5) {
                    // keep the value
                    carry = 0;
                } else {
                    // add 1 unit
                    carry = 1;
                }
            } catch (NumberFormatException e) {
                carry = 0;
            }

            // -- add carry to int (rounded value) -- //
            rounded = rounded + carry;
        }

        return rounded;
    }

    @Override
    public void onDraw(Canvas canvas) {
        this.canvas = canvas;
        // This runs on every frame, so applyAdaptiveMetrics resets the metrics even when
        // onSizeChanged has not been called.
        this.updateViewSize(this.getWidth(), this.getHeight());

        // -- fill the canvas with the start color -- //
        canvas.drawColor(this.gradientStart);

        // The gradient background is painted inside updateScreenMetrics, so it must run before the
        // title and the chart, otherwise it would cover them.
        this.updateScreenMetrics(); // update the view metrics in screen

        // -- add text title to canvas with scalable text size -- //
        this.drawTitle(this.textSizeTitle, this.colorTitle);

        // -- add the graphic chart to canvas -- //
        switch (this.type) {
            // The type values are 0 bars, 1 line points, 2 area, 3 pie and 4 timeline; any other
            // value draws only the title and the background.
            case 0:
                // draw vertical bars
                this.drawChartBars();
                break;
            case 1:
                // draw lines points
                this.drawChartPoints();
                break;
            case 2:
                // draw area chart
                this.drawChartArea();
                break;
            case 3:
                // draw pie chart
                this.drawChartPie();
                break;
            case 4:
                // draw timeline
                this.drawTimeLine();
                break;
        }

        // -- restore the canvas saved before scaling -- //
        canvas.restore();
        // Drawn after restore(), so the button is neither zoomed nor dragged and its bounds stay
        // in the same coordinates as the touch events tested in onTouchEvent.
        this.drawCloseButton(canvas);
    }

    /**
     * Update the metrics when the size of the view changes
     */
    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.updateViewSize(width, height);
    }

    private void updateViewSize(int width, int height) {
        // Zero sizes, which occur before layout, are ignored, so the previous size and metrics are
        // kept.
        if (width > 0 && height > 0) {
            this.viewWidth = width;
            this.viewHeight = height;
            this.applyAdaptiveMetrics(width);
        }
    }

    /**
     * Read the movements in the graph to detect the pinch, drag, swipe and the close button
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // get the pointer.
        int action = event.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
            // Primary pointer down
            case MotionEvent.ACTION_DOWN:

                mode = DRAG;

                // The start point stores the finger position minus the previous offset, so
                // translateX = x - startX continues from where the last drag ended instead of
                // jumping back to 0.
                startX = event.getX() - previousTranslateX;
                startY = event.getY() - previousTranslateY;

                // Record the position of first touch
                downX = event.getX();
                downY = event.getY();

                // Get the current system time
                startTime = Calendar.getInstance().getTimeInMillis();

                break;
            // Primary pointer up
            case MotionEvent.ACTION_UP:
                // Record the position of last touch
                mode = NONE;
                dragged = false;
                previousTranslateX = translateX;
                previousTranslateY = translateY;

                float endX = event.getX();
                float endY = event.getY();

                // The slide movement must be long enough and long in duration
                long duration = Calendar.getInstance().getTimeInMillis() - startTime;
                // If the difference is long enough, then it's a slide
                float swipeX = Math.abs(endX - downX);
                float swipeY = Math.abs(endY - downY);

                // The close button is tested first, so a tap on it finishes the activity and is
                // never treated as a swipe.
                if (closeButtonBounds.contains((int) endX, (int) endY)) {
                    this.closeActivity();
                    return true;
                }

                // the scale factor must be 1 to swipe
                if (scaleFactor == 1.0f && (swipeX > SWIPE_DISTANCE || swipeY > SWIPE_DISTANCE) && (duration > SWIPE_DURATION)) {
                    // A swipe only counts when nothing is zoomed, the finger moved more than
                    // SWIPE_DISTANCE px on either axis and the touch lasted more than
                    // SWIPE_DURATION ms. A mostly horizontal swipe changes the chart (type 0 -> 1
                    // -> 2 -> 0 for reports by date) or the pie colors. A mostly vertical swipe
                    // steps background through 0..4.
                    if (swipeX > swipeY) {
                        if (typeGraph.equals("reports_by_date")) {
                            // change type
                            if (this.type >= 2) {
                                this.type = 0;
                            } else {
                                this.type += 1;
                            }
                        } else if (typeGraph.equals("reports_by_category")) {
                            // change colors
                            if (this.chartColor >= 4) {
                                this.chartColor = 0;
                            } else {
                                this.chartColor += 1;
                            }
                            // A new random start offset is drawn on each swipe, so the pie colors
                            // change even though chartColor itself is not read when building the
                            // list.
                            this.chartColors = getListColors();
                        }
                    } else {
                        // change background
                        if (background >= 4) {
                            background = 0;
                        } else {
                            background += 1;
                        }
                        this.changeBackground();
                    }
                    this.invalidate();
                }
                break;

            // Secondary pointer down
            case MotionEvent.ACTION_POINTER_DOWN:
                // zoom canvas
                mode = ZOOM;
                break;

            // Secondary pointer up
            case MotionEvent.ACTION_POINTER_UP:
                mode = DRAG;
                // When the second finger lifts, the current offset is kept as the base for the
                // next drag.
                previousTranslateX = translateX;
                previousTranslateY = translateY;
                break;
            // Mouse move
            case MotionEvent.ACTION_MOVE:

                translateX = event.getX() - startX;
                translateY = event.getY() - startY;

                // calculate the distance move to know when is a real drag
                double distance = (Math.sqrt(
                        Math.pow(event.getX() - (startX + previousTranslateX), 2) + Math.pow(event.getY() - (startY + previousTranslateY), 2)));

                // The distance is measured from the original ACTION_DOWN point, so any movement at
                // all marks the gesture as a drag.
                if (distance > 0) {
                    dragged = true;
                }

                break;
        }

        gestureDetector.onTouchEvent(event);

        // redraw if the canvas move to any side
        if ((mode == DRAG && scaleFactor != 1f && dragged) || mode == ZOOM) {
            // A redraw happens only while dragging a zoomed canvas or while pinching; a drag at
            // scale 1 is clamped to 0 anyway.
            invalidate();
        }

        return true;
    }

    /**
     * Change the scale factor depending on the fingertips, limited between 1 and 5.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // Scale changes are multiplied into the total and clamped to [1, 5]. Pinching out to
            // the limit returns exactly 1.0f, which the swipe check above relies on.
            scaleFactor *= scaleGestureDetector.getScaleFactor();

            // scale restriction
            scaleFactor = Math.max(1.0f, Math.min(scaleFactor, 5.0f));

            return true;
        }
    }
}
