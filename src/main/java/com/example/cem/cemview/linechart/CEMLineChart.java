/*
 * Wraps an MPAndroidChart line chart that plots several series at once, each described by a
 * LineBean. setLineBeanList groups the beans by Y-axis side and unit, then rebuilds the lines,
 * spinners and unit width. Data arrives one row at a time through addDatas, with one value per
 * bean; the first row creates series named "line0", "line1" and so on. X labels are either plain
 * numbers or times. When addDatas has supplied times, labels come from that list, interpolated
 * between rows. Otherwise each index is spread evenly between startDate and endDate over the
 * largest data set. Real mode turns touch and scaling off, and History turns them on.
 */
package com.example.cem.cemview.linechart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CEMLineChart extends CEMBaseLineChart {

	private OnChartValueSelectedListener onChartValueSelectedListener;

	//Date对应X轴的第一个真实数据格式，结束时间为X轴最后一个真实数据格式
	private Date startDate = new Date();
	/**
	 * The default span is ten seconds, so the date labels have a range to spread over until
	 * setDate is called.
	 */
	private Date endDate = new Date(startDate.getTime() + 10000);
	/**
	 * Holds one time string per row added through addDatas(String, ...), so x index i maps to
	 * times.get(i). When this list is not empty it takes precedence over the startDate/endDate
	 * span, and its strings must use the pattern yyyy/MM/dd HH:mm:ss for interpolation to parse
	 * them.
	 */
	private List<String> times = new ArrayList<>();

	public CEMLineChart (Context context) {
		super(context);
		initCemLine();
	}

	public CEMLineChart (Context context, AttributeSet attrs) {
		super(context, attrs);
		initCemLine();
	}

	public CEMLineChart (Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initCemLine();
	}

	public void setOnChartValueSelectedListener (OnChartValueSelectedListener onChartValueSelectedListener) {
		this.onChartValueSelectedListener = onChartValueSelectedListener;
		getLineChart().setOnChartValueSelectedListener(onChartValueSelectedListener);
	}

	public List<LineBean> getLineBeanList () {
		return lineBeanList;
	}

	public void setLineBeanList (List<LineBean> lineBeanList) {
		// The two grouping maps are refilled before initLine, initSpinner and setUnitWidth run.
		this.lineBeanList = lineBeanList;
		initLineBean();
		initLine();
		initSpinner();
		setUnitWidth();
	}

	/**
	 * Builds maps from unit to beans, one map per axis side. For example, A(°C, Left), B(°C, Left)
	 * and C(%, Right) give left {°C: [A, B]} and right {%: [C]}. A bean with no axis counts as
	 * left. A null list leaves both maps empty.
	 */
	private void initLineBean () {
		if (null == leftBeanList) {
			leftBeanList = new HashMap<>();
		}
		if (null == rightBeanList) {
			rightBeanList = new HashMap<>();
		}
		// The maps are cleared so that groups from an earlier list do not linger.
		leftBeanList.clear();
		rightBeanList.clear();
		if (null != lineBeanList) {
			for (LineBean bean : lineBeanList) {
				if (bean.getYOrientation() == YAxis.AxisDependency.LEFT) {
					if (!leftBeanList.containsKey(bean.getUnit())) {
						List<LineBean> beans = new ArrayList<>();
						beans.add(bean);
						leftBeanList.put(bean.getUnit(), beans);
					} else {
						leftBeanList.get(bean.getUnit()).add(bean);
					}
				} else {
					if (!rightBeanList.containsKey(bean.getUnit())) {
						List<LineBean> beans = new ArrayList<>();
						beans.add(bean);
						rightBeanList.put(bean.getUnit(), beans);
					} else {
						rightBeanList.get(bean.getUnit()).add(bean);
					}
				}
			}
		}
	}

	private void initCemLine () {
		if (lineType == CEMLineChartEnum.Real) {
			setTouchEnabled(false);
			setScaleEnabled(false);
		} else {
			setTouchEnabled(true);
			setScaleEnabled(true);
		}
		// If chartEnum is neither formatter value, the X formatter is left unchanged.
		if (chartEnum == CEMLineChartEnum.FormatterDate) {
			setXToDate();
		} else if (chartEnum == CEMLineChartEnum.FormatterNumber) {
			setXToNumber();
		}
		rightYEnable(true);
		setDrawGridBackground(true);
		if (null != onChartValueSelectedListener) {
			getLineChart().setOnChartValueSelectedListener(onChartValueSelectedListener);
		}
	}

	/**
	 * 设置格式
	 *
	 * @param cemLineChartEnum 类型
	 */
	public void setChartEnum (CEMLineChartEnum cemLineChartEnum) {
		chartEnum = cemLineChartEnum;
		// Values other than the two formatter kinds are stored but change nothing here.
		switch (chartEnum) {
		case FormatterDate:
			setXToDate();
			break;
		case FormatterNumber:
			setXToNumber();
			break;
		}
	}

	/**
	 * 设置图表的类型
	 * 可以修改
	 *
	 * @param cemLineChartEnum 类型
	 */
	public void setLineType (CEMLineChartEnum cemLineChartEnum) {
		lineType = cemLineChartEnum;
		// Only Real and History change touch and scaling; any other value is just stored.
		switch (lineType) {
		case Real:
			setTouchEnabled(false);
			setScaleEnabled(false);
			break;
		case History:
			setTouchEnabled(true);
			setScaleEnabled(true);
			break;
		}
	}

	/**
	 * 设置右侧Y轴值的精度
	 * 小数点位数
	 */

	public void setRightPrecision (final int precision) {
		getRightAxis().setValueFormatter(new IAxisValueFormatter() {
			@Override
			public String getFormattedValue (float value, AxisBase axis) {
				// The precision is spliced into the pattern, so 2 gives "%.2f" and 3.14159 shows
				// as "3.14".
				return String.format("%." + precision + "f", value);
			}
		});
	}

	/**
	 * 设置左侧Y轴值的精度
	 * 小数点位数
	 */

	public void setLeftPrecision (final int precision) {
		getLeftAxis().setValueFormatter(new IAxisValueFormatter() {
			@Override
			public String getFormattedValue (float value, AxisBase axis) {
				return String.format("%." + precision + "f", value);
			}
		});
	}


	/**
	 * 设置格式化为时间
	 */
	private void setXToDate () {
		// The splitting renderer is installed even when a date is null, so a "date time" label is
		// drawn as two lines.
		setDrawX();
		if (null != startDate && null != endDate)
			getxAxis().setValueFormatter(new IAxisValueFormatter() {
				@Override
				public String getFormattedValue (float value, AxisBase axis) {
					if (times.size() > 0) {
						return getFormattedDate2(value, getLineChart());
					}
					// Negative x values are clamped to 0, which prints startDate.
					return value >= 0 ? getFormattedDate(value, getLineChart()) : getFormattedDate(0.0f, getLineChart());
				}
			});
	}

	/**
	 * 计算时间
	 * TODO 可能会出现BUG 有待测试。
	 * 第一个真实数据必须是开始时间
	 * 最后一个真实数据必须是结束时间
	 *
	 * @param value 当前点
	 * @param chart LineChart
	 * @return 计算出的时间
	 */
	private String getFormattedDate (float value, LineChart chart) {
		String time = "";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		try {
			// Any exception in the block below, for example when the chart has no data, leaves the
			// label empty.
			if (null != startDate && null != endDate && value > 0) {
				// 当前时间 - 开始时间 得出两个时间点的差值
				// 除以当前点的个数
				// 得出每个点相差的时间，进而得出X轴每个真实数据对应的点
				ILineDataSet set = chart.getLineData().getMaxEntryCountSet();
				// For example, a largest set of 5 entries gives 4 intervals. With 0 or 1 entries
				// the divisor is 1, so there is never a division by zero.
				int size = (null != set && set.getEntryCount() > 1) ? set.getEntryCount() - 1 : 1;
				// A 10000 ms span over 4 intervals gives 2500 ms per step, so value 2 maps to
				// startDate plus 5000 ms. Integer division drops the leftover milliseconds.
				long eachTime = (endDate.getTime() - startDate.getTime()) / size;
				long longTime = (long) (value * eachTime) + startDate.getTime();
				time = simpleDateFormat.format(new Date(longTime));
			} else if (value == 0 && null != startDate) {
				time = simpleDateFormat.format(startDate);
			}
		} catch (Exception e) {

		}
		return time;
	}

	/**
	 * 根据已添加的时间计算当前点的时间
	 * 非整数点在前后两个时间之间按比例插值
	 *
	 * @param value 当前点
	 * @param chart LineChart
	 * @return 计算出的时间
	 */
	private String getFormattedDate2 (float value, LineChart chart) {
		String time = "";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// Truncation picks the row at or before value. An index past the end of times yields an
		// empty label.
		int index = (int) value;
		try {
			if (times.size() > index) {
				if (isIntegerForDouble(value)) {
					time = times.get(index);
				} else {
					// The last row has no next time to interpolate toward, so a fractional value
					// past it reuses the last time.
					if (index == times.size() - 1) {
						time = times.get(index);
					} else {
						float alpha = value - index;
						Date startTime = simpleDateFormat.parse(times.get(index));
						Date endTime = simpleDateFormat.parse(times.get(index + 1));
						// For example, with times[2] 10 s before times[3], value 2.5 gives alpha
						// 0.5 and adds 5000 ms to times[2]. A parse failure leaves the label
						// empty.
						long offTime = (long) (alpha * (endTime.getTime() - startTime.getTime()));
						long needValueTime = startTime.getTime() + offTime;
						time = simpleDateFormat.format(new Date(needValueTime));
					}
				}
			}
		} catch (Exception e) {

		}
		return time;
	}

	/**
	 * Splits each label on single spaces and draws each piece one text-size lower. A label in the
	 * form "date time" becomes two lines, and each extra space adds another line.
	 */
	class CustomXAxisRenderer extends XAxisRenderer {
		public CustomXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
			super(viewPortHandler, xAxis, trans);
		}

		// 按空格拆分标签，每段单独画一行
		protected void drawLabel(Canvas c, String formattedLabel, float x, float y,
								 MPPointF anchor, float angleDegrees) {

			String[] newLineStr = formattedLabel.split(" ");
			for (int i = 0; i < newLineStr.length; i++) {
				float lineHeight = i * mAxisLabelPaint.getTextSize();
				Utils.drawXAxisValue(c, newLineStr[i], x, y + lineHeight, mAxisLabelPaint, anchor, angleDegrees);
			}
		}
	}

	private void setDrawX () {
		// Label positions come from the left axis transformer.
		getLineChart().setXAxisRenderer(new CustomXAxisRenderer(getLineChart().getViewPortHandler(), getxAxis(), getLineChart().getTransformer(YAxis.AxisDependency.LEFT)));
	}

	/**
	 * 设置时间
	 *
	 * @param start 开始时间，暂定为X轴第一个点
	 * @param end   结束时间，暂定为X轴最后一个点
	 */
	public void setDate (Date start, Date end) {
		startDate = start;
		endDate = end;
		setXToDate();
	}

	/**
	 * 以数子格式显示X轴
	 */
	private void setXToNumber () {
		getxAxis().setValueFormatter(new IAxisValueFormatter() {
			@Override
			public String getFormattedValue (float value, AxisBase axis) {
				return "" + value;
			}
		});
	}

	/**
	 * 清除所有数据
	 */
	public void clearAllData () {
		// The times are cleared along with the data so that restarted x indexes stay aligned with
		// their labels.
		times.clear();
		clearAllDatas();
		getLineChart().notifyDataSetChanged();
	}


	/**
	 * 添加数据
	 *
	 * @param point 新增的点
	 */
	public void addDatas (float... point) {
		// A row whose length differs from the bean count is ignored. Series i takes its color and
		// axis from bean i.
		if (null != lineBeanList && point.length == lineBeanList.size()) {
			if (getLocalSets().size() == 0) {
				for (int i = 0; i < point.length; i++) {
					createNewLine("line" + i, lineBeanList.get(i).getColor());
					setAxisDependency("line" + i, lineBeanList.get(i).getYOrientation());
				}
			}
			// If the chart already holds a different number of sets, the row adds no values.
			if (getLocalSets().size() == point.length) {
				for (int i = 0; i < point.length; i++) {
					addData("line" + i, point[i]);
				}
			}
		}
	}

	/**
	 * 添加数据
	 *
	 * @param time  新增点的时间
	 * @param point 新增的点
	 */
	public void addDatas (String time, float... point) {
		if (null != lineBeanList && point.length == lineBeanList.size()) {
			// The time is recorded at the same index as the values of this row.
			times.add(time);
			if (getLocalSets().size() == 0) {
				for (int i = 0; i < point.length; i++) {
					createNewLine("line" + i, lineBeanList.get(i).getColor());
					setAxisDependency("line" + i, lineBeanList.get(i).getYOrientation());
				}
			}
			if (getLocalSets().size() == point.length) {
				for (int i = 0; i < point.length; i++) {
					addData("line" + i, point[i]);
				}
			}
		}
	}

	/**
	 * spinner样式 需要传Spinner的样式资源文件
	 *
	 * @param resourceId 资源文件ID
	 */
	public void setSpinnerBackgroundResource (int resourceId) {
		leftSpinner.setBackgroundResource(resourceId);
		rightSpinner.setBackgroundResource(resourceId);
	}

	/**
	 * spinner得dropdown样式 需要传Spinner得样式资源文件
	 *
	 * @param resourceId 资源文件ID
	 */
	public void setDropDownViewResource (int resourceId) {
		// Both spinners must already hold an ArrayAdapter before this is called.
		ArrayAdapter leftAdapter = (ArrayAdapter) leftSpinner.getAdapter();
		leftAdapter.setDropDownViewResource(resourceId);
		ArrayAdapter rightAdapter = (ArrayAdapter) rightSpinner.getAdapter();
		rightAdapter.setDropDownViewResource(resourceId);
	}

	/**
	 * 返回左侧CheckBox的布局View
	 *
	 * @return left_show左侧的布局
	 */
	public LinearLayout getLeftShowLineView () {
		return left_show;
	}

	/**
	 * 按曲线名称勾选或取消勾选对应的CheckBox
	 *
	 * @param lineName 曲线名称
	 * @param checked  是否勾选
	 */
	public void checkLine (String lineName, boolean checked) {
		// Searches the left CheckBoxes first, then the right. It stops at the first whose LineBean
		// tag has this name, skips untagged children, and does nothing if no name matches.
		int leftCount = left_show.getChildCount();
		for (int i = 0; i < leftCount; i++) {
			CheckBox checkBox = (CheckBox) left_show.getChildAt(i);
			Object tag = checkBox.getTag();
			if (null != tag && ((LineBean) tag).getLineName().equals(lineName)) {
				checkBox.setChecked(checked);
				return;
			}
		}
		int rightCount = right_show.getChildCount();
		for (int i = 0; i < rightCount; i++) {
			CheckBox checkBox = (CheckBox) right_show.getChildAt(i);
			Object tag = checkBox.getTag();
			if (null != tag && ((LineBean) tag).getLineName().equals(lineName)) {
				checkBox.setChecked(checked);
				return;
			}
		}
	}

	/**
	 * 返回右侧CheckBox的布局View
	 *
	 * @return right_show右侧的布局
	 */
	public LinearLayout getRightShowLineView () {
		return right_show;
	}

	public Spinner getLeftSpinnerView () {
		return leftSpinner;
	}

	public Spinner getRightSpinnerView () {
		return rightSpinner;
	}

	private boolean isIntegerForDouble (double value) {
		// The tolerance applies only above the floor, so 2.0000000001 counts as whole but
		// 2.9999999 does not.
		return value - Math.floor(value) < 1e-10;
	}
}
