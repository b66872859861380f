/*
 * Wraps an MPAndroidChart LineChart in a FrameLayout together with per-axis unit labels,
 * unit-selection spinners and rows of checkboxes, and feeds it live or historical points one value
 * at a time. Subclasses set lineBeanList, leftBeanList and rightBeanList, then call initLine (or
 * clearAllDatas) to build one data set per bean under the key "line"+index, and initSpinner to
 * fill the spinners. addData appends a point whose x is the set's current size and keeps cached
 * left/right Y extremes up to date. notifyDataChanged turns those extremes into padded axis limits
 * and scrolls the window. Spinner and checkbox callbacks change which beans are listed as shown,
 * which decides each set's visibility and so which sets count toward the extremes.
 */
package com.example.cem.cemview.linechart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.cem.cemview.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * 后期优化点：
 * .Entry的创建，应使用缓存Entry
 */
public class CEMBaseLineChart extends FrameLayout implements AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener{
    /**
     * Inflated without a parent and added as the only child at the end of the constructor.
     */
    private View rootView;
    private LineChart lineChart;
    /**
     * 限制可见区域 X轴最大显示数量
     */
    private int XRangeMaximum = 10;
    private XAxis xAxis;

    private YAxis leftAxis;
    private YAxis rightAxis;
    /**
     * Forced X label count passed to setLabelCount(…, true) in setXAxis.
     */
    private int lableCount = 5;

    /**
     * In this mode the view scrolls to keep the last XRangeMaximum points visible, and extremes
     * are tracked only over that window.
     */
    public static final int SHOW_MOVE = 1;
    /**
     * Any mode other than SHOW_MOVE takes the notifyDataChanged branch that fits the Y axes to the
     * cached extremes without scrolling.
     */
    public static final int SHOW_SCANNER = 2;
    private int showMode = SHOW_MOVE;

    /**
     * Maps "line"+index to the data set also held by the chart's LineData; notifyDataChanged looks
     * sets up as "line0" to "line(size-1)", so keys must keep that pattern.
     */
    private HashMap<String,LineDataSet> localSets = new HashMap<>();

    protected CEMLineChartEnum chartEnum = CEMLineChartEnum.FormatterNumber;

    private boolean isDrawCircles = true ;
    private boolean isDrawValues = false ;

    /**
     * One shared placeholder at x = -1 added to every new set; addData finds it by reference (==),
     * so it must stay this exact instance.
     */
    private Entry firstEntry = new Entry(-1,0);

    /**
     * Cached Y extremes per axis, null until a visible line gets a point and reset by
     * clearAllDatas; they are used by setReservedDegrees and notifyDataChanged to set the axis
     * limits.
     */
    protected Entry leftMax = null;
    protected Entry leftMin = null;
    protected Entry rightMax = null;
    protected Entry rightMin = null;

    protected TextView leftUnit;
    protected TextView rightUnit;
    protected Spinner leftSpinner;
    protected Spinner rightSpinner;
    /**
     * Beans currently checked for each axis; a set is visible only if its bean is in one of these
     * two lists.
     */
    private List<LineBean> showLineBeanLeft;
    private List<LineBean> showLineBeanRight;
    protected LinearLayout left_show;
    protected LinearLayout right_show;

    protected List<LineBean> lineBeanList;
    /**
     * Keyed by unit text; the spinner shows the key set in HashMap iteration order, and initUnit
     * and getListBeanUnit rebuild the same array to turn a spinner position back into a key, so
     * the map must not change between the two.
     */
    protected HashMap<String,List<LineBean>> leftBeanList;
    protected HashMap<String,List<LineBean>> rightBeanList;

    /**
     * Colors both the inflated root and the chart, unlike the overridden setBackgroundColor, which
     * colors only the chart.
     */
    protected void setBackgroudColor(int color){
        rootView.setBackgroundColor(color);
        lineChart.setBackgroundColor(color);
    }

    public int getShowMode() {
        return showMode;
    }

    public void setShowMode(int showMode) {
        this.showMode = showMode;
    }

    public LineChart getLineChart() {
        return lineChart;
    }

    public void setAnimateXY(int x,int y){
        lineChart.animateXY(x, y);
    }

    public HashMap<String, LineDataSet> getLocalSets() {
        return localSets;
    }

    /**
     * notifyDataChanged applies setReservedDegrees only when this is Real and the mode is
     * SHOW_MOVE.
     */
    protected CEMLineChartEnum lineType = CEMLineChartEnum.History;

    public CEMBaseLineChart(Context context) {
        this(context, null);
    }

    public CEMBaseLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The unit TextViews are looked up before initLineChart because setYAxis copies the axis text
     * color and size into them.
     */
    public CEMBaseLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(context).inflate(R.layout.cem_linechart,null);
        lineChart = (LineChart) rootView.findViewById(R.id.line_chart);

        left_show = (LinearLayout) rootView.findViewById(R.id.left_show);
        right_show = (LinearLayout) rootView.findViewById(R.id.right_show);
        leftUnit = (TextView) rootView.findViewById(R.id.left_unit);
        rightUnit = (TextView) rootView.findViewById(R.id.right_unit);

        leftSpinner = (Spinner) rootView.findViewById(R.id.leftSpinner);
        rightSpinner = (Spinner) rootView.findViewById(R.id.rightSpinner);
        showLineBeanLeft = new ArrayList<>();
        showLineBeanRight = new ArrayList<>();

        initLineChart();//初始化
        addView(rootView);
    }

    /**
     * Only the inner chart is recolored; the FrameLayout and the inflated root keep their color.
     */
    @Override
    public void setBackgroundColor(int color) {
        lineChart.setBackgroundColor(color);
    }

    public void rightYEnable(boolean enable){
        rightAxis.setEnabled(enable);
    }

    /**
     * 使能绘图区矩形背景
     */
    public void setDrawGridBackground(boolean enable){
        lineChart.setDrawGridBackground(enable);
    }

    /**
     * 缩放开关
     */
    protected void setScaleEnabled(boolean scaleable){
        lineChart.setScaleEnabled(scaleable);
    }

    /**
     * 触摸开关
     */
    protected void setTouchEnabled(boolean touchable){
        lineChart.setTouchEnabled(touchable);
    }

    /**
     * Call after leftBeanList and rightBeanList are set; a null or empty map hides its spinner.
     * Both spinners report to this class, and the final setSelection(0) makes the first key choose
     * the initial group of shown lines through onItemSelected.
     */
    protected void initSpinner(){
        if (leftBeanList != null && leftBeanList.size()>0){
            leftSpinner.setVisibility(VISIBLE);
            Set<String> lefts = leftBeanList.keySet();

            String[] leftArray = lefts.toArray(new String[lefts.size()]);
            ArrayAdapter<String> arrayAdapter= new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item, leftArray);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            leftSpinner.setAdapter(arrayAdapter);
            leftSpinner.setOnItemSelectedListener(this);
            leftSpinner.post(new Runnable() {
                @Override
                public void run() {

                }
            });
        }else{
            leftSpinner.setVisibility(GONE);
        }

        if (rightBeanList != null && rightBeanList.size()>0){
            rightSpinner.setVisibility(VISIBLE);
            Set<String> rights = rightBeanList.keySet();
            String[] rightArray = rights.toArray(new String[rights.size()]);
            ArrayAdapter<String> arrayAdapter= new ArrayAdapter<String>(getContext(),android.R.layout.simple_spinner_item, rightArray);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            rightSpinner.setAdapter(arrayAdapter);
            rightSpinner.setOnItemSelectedListener(this);
            rightSpinner.post(new Runnable() {
                @Override
                public void run() {

                }
            });
        }else{
            rightSpinner.setVisibility(GONE);
        }
        if (leftBeanList != null && leftBeanList.size()>0){
            leftSpinner.setSelection(0);
        }
        if (rightBeanList != null && rightBeanList.size()>0){
            rightSpinner.setSelection(0);
        }
    }

    /**
     * Applied to the unit labels by initUnit on each spinner selection, replacing the axis text
     * color that setYAxis copied in.
     */
    private int leftUnitColor = Color.RED;
    private int rightUnitColor = Color.GRAY;

    public int getLeftUnitColor() {
        return leftUnitColor;
    }

    public void setLeftUnitColor(int leftUnitColor) {
        this.leftUnitColor = leftUnitColor;
    }

    public int getRightUnitColor() {
        return rightUnitColor;
    }

    public void setRightUnitColor(int rightUnitColor) {
        this.rightUnitColor = rightUnitColor;
    }

    /**
     * The unit label text is the selected spinner key itself, found by indexing the rebuilt key
     * array with the spinner's position.
     */
    private void initUnit(){
        if (leftBeanList != null && leftBeanList.size()>0){
            int index = leftSpinner.getSelectedItemPosition();
            Set<String> lefts = leftBeanList.keySet();
            String[] leftArray = lefts.toArray(new String[lefts.size()]);
            String leftKey = leftArray[index];
            setLeftUnit(leftKey,leftUnitColor);
        }

        if (rightBeanList != null && rightBeanList.size()>0){
            int index = rightSpinner.getSelectedItemPosition();
            Set<String> rights = rightBeanList.keySet();
            String[] rightArray = rights.toArray(new String[rights.size()]);
            String rightKey = rightArray[index];
            setRightUnit(rightKey,rightUnitColor);
        }
    }

    /**
     * 初始化曲线
     */
    protected void initLineChart(){
        lineChart.setNoDataText("no data");
        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.setNoDataTextColor(Color.BLACK);
        lineChart.setDrawGridBackground(true);
        lineChart.setDrawBorders(true);
        lineChart.setBorderColor(Color.GRAY);
        lineChart.setBorderWidth(1f);
        lineChart.setLogEnabled(false);// enable logcat Loggin to Android monitor.
        lineChart.setScaleEnabled(true);//设置图表缩放开关
        lineChart.setTouchEnabled(true);//设置图表触摸开关

        lineChart.setVisibleXRangeMaximum(XRangeMaximum);//设置X轴可见最大显示

        //是否支持手势缩放
        lineChart.setPinchZoom(true);
        setXAxis();


        setYAxis();
        setLegend();

        // Runs the X and Y animation for 1000 ms each.
        lineChart.animateXY(1000, 1000);// 立即执行的动画x,y轴
        LineData lineData = new LineData();
        lineChart.setData(lineData);//设置数据

        setBackgroudColor(Color.WHITE);

        // Moving to x 0, setting the minimum scale to 1 and refreshing the viewport with an
        // identity matrix drop any zoom or pan left from earlier data.
        lineChart.moveViewToX(0);
        lineChart.setScaleMinima(1f, 1f);//最小缩放比例
        lineChart.getViewPortHandler().refresh(new Matrix(), lineChart, true);
    }

    /**
     * 初始化曲线参数
     */
    protected void initLine(){
        localSets.clear();
        if (lineBeanList!= null ){
            for (int i = 0; i < lineBeanList.size(); i++) {
                String key = "line"+i;
                createNewLine(key,lineBeanList.get(i).getColor());
                setAxisDependency(key,lineBeanList.get(i).getYOrientation());
                lineBeanList.get(i).keyName = key;
            }
        }
    }

    /**
     * X 轴
     */
    protected void setXAxis(){
        xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setTextColor(Color.GRAY);
        xAxis.setGridColor(Color.GRAY);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setLabelRotationAngle(0f);
        xAxis.setLabelCount(lableCount,true);
        xAxis.setGranularity(1f);
        xAxis.setAvoidFirstLastClipping(false);
        xAxis.setAxisMaximum(1);

    }

    protected void setXAxisValueFormatter(IAxisValueFormatter iAxisValueFormatter){
        xAxis.setValueFormatter(iAxisValueFormatter);
    }
    protected void setLeftAxisValueFormatter(IAxisValueFormatter iAxisValueFormatter){
        leftAxis.setValueFormatter(iAxisValueFormatter);
    }

    /**
     * Y轴
     */
    private void setYAxis() {
        rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setTextColor(Color.GRAY);
        rightAxis.setGridColor(Color.GRAY);
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(10);

        leftAxis = lineChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(Color.GRAY);
        leftAxis.setLabelCount(10);
        leftAxis.enableGridDashedLine(5,5,0);//效果
        leftAxis.setTextColor(Color.GRAY);
        leftAxis.setDrawZeroLine(false);

        leftUnit.setTextColor(leftAxis.getTextColor());
        rightUnit.setTextColor(rightAxis.getTextColor());
        leftUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX,leftAxis.getTextSize());
        rightUnit.setTextSize(TypedValue.COMPLEX_UNIT_PX,rightAxis.getTextSize());
    }

    public void setLeftUnit(String leftUnitStr, int color) {
        leftUnit.setText(leftUnitStr);
        leftUnit.setTextColor(color);
    }

    public void setRightUnit(String rightUnitStr, int color) {
        rightUnit.setText(rightUnitStr);
        rightUnit.setTextColor(color);
    }

    /**
     * LegendForm.NONE removes the color marker, and the sets have empty labels, so the legend
     * shows no forms. The chart description is disabled.
     */
    private void setLegend() {
        Legend legend = lineChart.getLegend();
        legend.setTextSize(10);
        legend.setForm(Legend.LegendForm.NONE);
        legend.setFormLineWidth(10f);
        Description description = new Description();
        description.setEnabled(false);
        lineChart.setDescription(description);
    }

    public XAxis getxAxis() {
        return xAxis;
    }

    public YAxis getRightAxis() {
        return rightAxis;
    }

    public YAxis getLeftAxis() {
        return leftAxis;
    }

    /**
     * Enables / disables the drawing of circles
     */
    public void setDrawCircles(boolean drawCircles) {
        isDrawCircles = drawCircles;
    }
    /**
     * Enables / disables the drawing of values
     */
    public void setDrawValues(boolean drawValues) {
        isDrawValues = drawValues;
    }
    /**
     * lineDataSet 初始化
     * @param color 曲线颜色
     */
    private LineDataSet initLineDataSet(int color){
        LineDataSet lineDataSet = new LineDataSet(new ArrayList<Entry>(),"");
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(2f);
        lineDataSet.setDrawCircles(isDrawCircles);
        lineDataSet.setCircleRadius(2f);
        lineDataSet.enableDashedHighlightLine(10, 5, 0);
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);
        lineDataSet.setHighlightEnabled(false);
        lineDataSet.setHighlightLineWidth(1f);
        lineDataSet.setHighLightColor(Color.GRAY);
        lineDataSet.setDrawValues(isDrawValues);
        lineDataSet.setValueTextColor(Color.BLACK);
        lineDataSet.setValueTextSize(9f);
        lineDataSet.setFillColor(Color.BLACK);
        //当前节为历史点，添加起始x坐标点
        lineDataSet.addEntry(firstEntry);
        return lineDataSet;
    }

    /**
     * 创建新曲线,先判断是否已存在
     * @param name
     */
    protected void createNewLine(String name,int color){
        LineDataSet lineDataSet = initLineDataSet(color);
        LineData lineData = lineChart.getData();
        if (!localSets.containsKey(name)){
            lineData.addDataSet(lineDataSet);
            localSets.put(name,lineDataSet);
        }
    }

    /**
     * Clears the chart and the cached sets, resets the extremes and the Y axis limits set from them
     * so stale points do not limit the new axes, reapplies the defaults, then recreates empty lines
     * from lineBeanList.
     */
    public void clearAllDatas(){
        getLineChart().clear();//清除所有dataset
        getLocalSets().clear();
        leftMax = null;
        leftMin = null;
        rightMax = null;
        rightMin = null;
        leftAxis.resetAxisMaximum();
        leftAxis.resetAxisMinimum();
        rightAxis.resetAxisMaximum();
        rightAxis.resetAxisMinimum();
        initLineChart();
        LineData lineData = new LineData();
        lineChart.setData(lineData);
        initLine();
    }

    /**
     * 设置 axisDependency
     * @param name
     * @param axisDependency
     */
    protected void setAxisDependency(String name, YAxis.AxisDependency axisDependency){
        if (localSets != null && localSets.get(name) != null){
            localSets.get(name).setAxisDependency(axisDependency);
        }
    }

    /**
     * Sizes the unit labels to the chart's left and right offsets minus 10 px so they sit over the
     * axis label columns. This is only meaningful after the chart has computed its offsets.
     */
    protected void setUnitWidth(){
        leftUnit.setMinWidth((int)lineChart.getViewPortHandler().offsetLeft()-10);
        rightUnit.setMinWidth((int)lineChart.getViewPortHandler().offsetRight()-10);
    }

    /**
     * newPoint 与 min，max 相比较,并设置
     * @param newPoint
     * @param name
     */
    private void calcYMinMax(Entry newPoint,String name){
        if (!isShowLine(name)){
            return;
        }
        if (localSets.get(name).getAxisDependency() == YAxis.AxisDependency.LEFT){
            if (leftMax == null || leftMax.getY() < newPoint.getY() || leftMax.getY() == newPoint.getY()){
                leftMax = newPoint.copy();
            }
            if (leftMin == null || leftMin.getY() > newPoint.getY()|| leftMin.getY() == newPoint.getY()){
                leftMin = newPoint.copy();
            }
        } else {
            if (rightMax == null || rightMax.getY() < newPoint.getY() || rightMax.getY() == newPoint.getY()){
                rightMax = newPoint.copy();
            }
            if (rightMin == null || rightMin.getY() > newPoint.getY()|| rightMin.getY() == newPoint.getY()){
                rightMin = newPoint.copy();
            }
        }
    }
    /**
     * Compares by x and y values, not identity, because cached extremes are often copies.
     */
    private boolean equalsEntry(Entry a, Entry b){
        return a.getX() == b.getX() && a.getY() == b.getY();
    }
    /**
     * 根据数据量（XRangeMaximum），计算显示范围内，指定轴，最大值
     * @param axisDependency
     * @return
     */
    private Entry getLineScreenMax(YAxis.AxisDependency axisDependency, boolean isOut){
        Entry lineMax = null;
        Set<String> keys = localSets.keySet();
        for (String key : keys){
            LineDataSet lineDataSet = localSets.get(key);
            if (lineDataSet.getAxisDependency() == axisDependency && lineDataSet.isVisible()){
                List<Entry> yVals_temp = lineDataSet.getValues();
                int start_index = lineDataSet.getEntryCount()-XRangeMaximum-1;
                if (isOut)start_index++;//出去了，避免再比较
                start_index = start_index<0?0:start_index;
                for (int i = start_index; i <yVals_temp.size() ; i++) {
                    if (lineMax == null){
                        lineMax = yVals_temp.get(i);
                    }else{
                        if (lineMax.getY() < yVals_temp.get(i).getY()){
                            lineMax = yVals_temp.get(i).copy();
                        }
                    }
                }
            }
        }
        // Only a found extreme overwrites the cache.
        if (lineMax != null) {
            if (axisDependency == YAxis.AxisDependency.LEFT) {
                leftMax = lineMax;
            } else {
                rightMax = lineMax;
            }
        }
        return lineMax;
    }

    /**
     * 根据数据量（XRangeMaximum），计算显示范围内，指定轴，最小值
     * @param axisDependency
     * @return
     */
    private Entry getLineScreenMin(YAxis.AxisDependency axisDependency, boolean isOut){
        Entry lineMin = null;
        Set<String> keys = localSets.keySet();
        for (String key : keys){
            LineDataSet lineDataSet = localSets.get(key);
            if (lineDataSet.getAxisDependency() == axisDependency && lineDataSet.isVisible()){
                List<Entry> yVals_temp = lineDataSet.getValues();

                int start_index = lineDataSet.getEntryCount()-XRangeMaximum-1;
                if (isOut)start_index++;//出去了，避免再比较
                start_index = start_index<0?0:start_index;
                for (int i = start_index; i <yVals_temp.size() ; i++) {
                    if (lineMin == null){
                        lineMin = yVals_temp.get(i);
                    }else{
                        if (lineMin.getY() > yVals_temp.get(i).getY()){
                            lineMin = yVals_temp.get(i).copy();
                        }
                    }
                }
            }
        }
        if (lineMin != null) {
            if (axisDependency == YAxis.AxisDependency.LEFT) {
                leftMin = lineMin;
            } else {
                rightMin = lineMin;
            }
        }
        return lineMin;
    }

    /**
     * Runs before the new point is appended, so the rescan covers only the points that stay. It
     * rescans only when the leaving point equals the cached extreme.
     */
    private void calcOutYMinMax(Entry outPoint,String name){
        if (!isShowLine(name)){
            return;
        }
        YAxis.AxisDependency axisDependency = localSets.get(name).getAxisDependency();
        if (axisDependency == YAxis.AxisDependency.LEFT){
            if (equalsEntry(outPoint, leftMax)) {
                getLineScreenMax(axisDependency,true);
            }
            if (equalsEntry(outPoint, leftMin)) {
                getLineScreenMin(axisDependency,true);
            }
        } else {
            if (equalsEntry(outPoint, rightMax)) {
                getLineScreenMax(axisDependency,true);
            }
            if (equalsEntry(outPoint, rightMin)) {
                getLineScreenMin(axisDependency,true);
            }
        }
    }
    /**
     * 添加数据
     * @param name
     * @param data
     */
    protected void addData(String name, float data){
        LineDataSet lineDataSet = localSets.get(name);
        if (lineDataSet != null){
            if (lineDataSet.getValues().size() == 1 && lineDataSet.getValues().get(0) == firstEntry) {
                lineDataSet.removeEntry(firstEntry);//去除firstEntry
            }
            if (lineDataSet.getEntryCount() > XRangeMaximum && showMode == SHOW_MOVE){
                Entry outPoint = lineDataSet.getValues().get(lineDataSet.getEntryCount()-XRangeMaximum-1);
                calcOutYMinMax(outPoint,name);
            }
            LineData lineData = lineChart.getLineData();
            // x is the current size, so points stay evenly spaced by index.
            Entry newPoint = new Entry(lineDataSet.getValues().size(), data);

            lineData.addEntry(newPoint, lineData.getIndexOfDataSet(lineDataSet));
            if (showMode == SHOW_MOVE || showMode == SHOW_SCANNER) {
                calcYMinMax(newPoint, name);
            }
        }
        if (lineDataSet == null){
            return;
        }
        // Widens the axis to the last index. After 3 points the maximum becomes 2.
        if (lineDataSet.getEntryCount() >= xAxis.getAxisMaximum()){
            xAxis.setAxisMaximum(lineDataSet.getEntryCount()-1);
        }
        // A single point gets the range -1 to 1 so it sits in the middle. From two points on, the
        // axis starts at 0.
        if (lineDataSet.getEntryCount() > 1){
            xAxis.setAxisMinimum(0);
        } else{
            xAxis.setAxisMinimum(-1);
            xAxis.setAxisMaximum(1);
        }
    }

    /**
     * 总控制 leftAxis、rightAxis 显示高度，X方向蜡烛图样表现x
     */
    private void setReservedDegrees(){
        //手动控制Y轴最大显示，检查，不为空再执行
        if (localSets != null && lineChart.getLineData().getEntryCount()>XRangeMaximum) {
            if (leftMax != null && leftMin != null) {
                Log.e("setReservedDegrees","leftMax:"+leftMax.getY()+",leftMin:"+leftMin.getY());
                float tempLimit = (leftMax.getY() - leftMin.getY()) / 10;
                leftAxis.setAxisMaximum(leftMax.getY() + tempLimit);
                leftAxis.setAxisMinimum(leftMin.getY() - tempLimit);
            }
            if (rightMax != null && rightMin != null ) {
                Log.e("setReservedDegrees","rightMax:"+rightMax.getY()+",rightMin:"+rightMin.getY());
                float tempLimit = (rightMax.getY() - rightMin.getY()) / 10;
                rightAxis.setAxisMaximum(rightMax.getY() + tempLimit);
                rightAxis.setAxisMinimum(rightMin.getY() - tempLimit);
            }
        }
    }

    /**
     * data全部更新，Invalidate()刷新界面
     */
    public void notifyDataChanged() {
        if (showMode == SHOW_MOVE && lineType == CEMLineChartEnum.Real){
            setReservedDegrees();
        }
        setLineVisibility();
        lineChart.notifyDataSetChanged();
        for (int i = 0; i < localSets.size(); i++) {
            LineDataSet lineDataSet = localSets.get("line"+i);
            if (showMode == SHOW_MOVE) {
                // Reapplied after notifyDataSetChanged because the library turns this limit into a
                // zoom based on the current X range.
                lineChart.setVisibleXRangeMaximum(XRangeMaximum);
                // Example: 25 points with XRangeMaximum 10 put the left edge at x 14, showing 14
                // to 24. Each pass overwrites the last, so the last set looked up decides the
                // position.
                lineChart.moveViewToX(lineDataSet.getValues().size() - XRangeMaximum - 1);
            }else{//显示全部
                if (leftMax != null && leftMin != null){
                    float tempLimit = (leftMax.getY() - leftMin.getY()) / 10;
                    leftAxis.setAxisMaximum(leftMax.getY() + tempLimit);
                    leftAxis.setAxisMinimum(leftMin.getY() - tempLimit);
                }
                if (rightMax != null && rightMin != null && rightMax.getY() != rightMin.getY()){
                    float tempLimit = (rightMax.getY() - rightMin.getY()) / 10;
                    rightAxis.setAxisMaximum(rightMax.getY() + tempLimit);
                    rightAxis.setAxisMinimum(rightMin.getY() - tempLimit);
                }
                lineChart.invalidate();
            }
            lineChart.invalidate();
        }

    }

    /**
     * Turns a spinner position back into a key through the rebuilt key array. Values other than
     * Left and Right return null.
     */
    private List<LineBean> getListBeanUnit(CEMLineChartEnum yAxis, int position){
        if (yAxis == CEMLineChartEnum.Left) {
            Set<String> lefts = leftBeanList.keySet();
            String[] leftArray = lefts.toArray(new String[lefts.size()]);
            return leftBeanList.get(leftArray[position]);
        } else if (yAxis == CEMLineChartEnum.Right){
            Set<String> rights = rightBeanList.keySet();
            String[] rightArray = rights.toArray(new String[rights.size()]);
            return rightBeanList.get(rightArray[position]);
        }
        return null;
    }

    /**
     * Callers pass only names already present in localSets.
     */
    private boolean isShowLine(String lineKey){
        return localSets.get(lineKey).isVisible();
    }
    /**
     * Beans are matched with List.contains, that is by equals. Each bean's keyName must have been
     * set by initLine.
     */
    private void setLineVisibility(){
        if (localSets == null || localSets.size() == 0){
            return;
        }
        if (lineBeanList != null) {
            for (LineBean lineBean : lineBeanList) {
                boolean visible = (showLineBeanLeft.contains(lineBean) || showLineBeanRight.contains(lineBean));
                localSets.get(lineBean.keyName).setVisible( visible );
            }
        }
    }

    /**
     * Any spinner other than the left one is treated as the right one. The shown list is replaced,
     * visibility updated and the window extremes rescanned because the contributing lines changed.
     * Then the unit label, the checkboxes (all rebuilt checked) and the chart are refreshed.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.e("onItemSelected",""+(parent.getId() == leftSpinner.getId())+"   position"+position);
        if (parent.getId() == leftSpinner.getId() ){
            List<LineBean> listBeen = getListBeanUnit(CEMLineChartEnum.Left,position);
            showLineBeanLeft.clear();
            showLineBeanLeft.addAll(listBeen);
            setLineVisibility();
            if (showMode == CEMBaseLineChart.SHOW_MOVE) {
                getLineScreenMax(YAxis.AxisDependency.LEFT,false);
                getLineScreenMin(YAxis.AxisDependency.LEFT,false);
            }
        }else {
            List<LineBean> listBeen = getListBeanUnit(CEMLineChartEnum.Right,position);
            showLineBeanRight.clear();
            showLineBeanRight.addAll(listBeen);
            setLineVisibility();
            if (showMode == CEMBaseLineChart.SHOW_MOVE) {
                getLineScreenMax(YAxis.AxisDependency.RIGHT,false);
                getLineScreenMin(YAxis.AxisDependency.RIGHT,false);
            }
        }
        initUnit();
        initLineView();
        notifyDataChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Only beans whose keyName maps to an existing set get a checkbox. All start checked, in line
     * with being in the shown list.
     */
    private void initLineView(){
        left_show.removeAllViews();
        right_show.removeAllViews();
        if (localSets != null) {
            for (int i = 0; i < showLineBeanLeft.size(); i++) {
                LineDataSet lineDataSet = localSets.get(showLineBeanLeft.get(i).keyName);
                if (lineDataSet != null){
                    CheckBox checkBox = createRadioBtn(showLineBeanLeft.get(i));
                    left_show.addView(checkBox);
                }
            }
            for (int i = 0; i < showLineBeanRight.size(); i++) {
                LineDataSet lineDataSet = localSets.get(showLineBeanRight.get(i).keyName);
                if (lineDataSet != null){
                    CheckBox checkBox = createRadioBtn(showLineBeanRight.get(i));
                    right_show.addView(checkBox);
                }
            }
        }
    }
    /**
     * The bean is stored as the tag for onCheckedChanged. setChecked runs before the listener is
     * attached, so creating the box fires no callback.
     */
    private CheckBox createRadioBtn(LineBean lineBean){
        CheckBox checkBox = new CheckBox(getContext());
        checkBox.setText(lineBean.getLineName());
        checkBox.setTextColor(lineBean.getColor());
        checkBox.setTag(lineBean);
        checkBox.setChecked(true);
        checkBox.setOnCheckedChangeListener(this);
        checkBox.setPadding(0,0,10,0);
        return checkBox;
    }

    /**
     * The list is chosen by the bean's getYAxis, not by the set's axis dependency, and anything
     * other than Left goes to the right list. After the visibility change, SHOW_MOVE rescans that
     * axis's extremes before redrawing.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LineBean lineBean = (LineBean) buttonView.getTag();
        if (localSets != null && localSets.get(lineBean.keyName) != null){
            if (lineBean.getYAxis() == CEMLineChartEnum.Left) {
                if (isChecked){
                    showLineBeanLeft.add(lineBean);
                }else{
                    showLineBeanLeft.remove(lineBean);
                }

                setLineVisibility();
                if (showMode == CEMBaseLineChart.SHOW_MOVE) {
                    getLineScreenMax(YAxis.AxisDependency.LEFT,false);
                    getLineScreenMin(YAxis.AxisDependency.LEFT,false);
                }
            }else {
                if (isChecked){
                    showLineBeanRight.add(lineBean);
                }else{
                    showLineBeanRight.remove(lineBean);
                }
                setLineVisibility();
                if (showMode == CEMBaseLineChart.SHOW_MOVE) {
                    getLineScreenMax(YAxis.AxisDependency.RIGHT,false);
                    getLineScreenMin(YAxis.AxisDependency.RIGHT,false);
                }
            }
            notifyDataChanged();
        }

    }
}
