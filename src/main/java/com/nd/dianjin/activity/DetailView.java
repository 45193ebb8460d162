/*
 * Builds, entirely in code, a vertical screen that shows one app's details: a styled title bar
 * with a back button, a scrolling content area, and an ActionBar pinned below it. The constructor
 * fixes the style and then calls setupViews, which calls the create* helpers top-down, and they
 * fill the public view fields (icon, version, update date, descriptions, expand button, screenshot
 * gallery and indicator). Other code then fills those views with data. bindDownloadInfo hands the
 * ActionBar to DownloadReceiver so download changes reach it. The screenshot gallery reports each
 * selection back to this view, which moves the page indicator.
 */
package com.nd.dianjin.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.dianjin.DianJinPlatform.OfferWallStyle;
import com.nd.dianjin.appdownload.DownloadReceiver;
import com.nd.dianjin.customcontrol.DownloadProgressBar;
import com.nd.dianjin.customcontrol.PageGallery;
import com.nd.dianjin.other.OfferWallButtonFactory;
import com.nd.dianjin.other.AppBean;
import com.nd.dianjin.other.DensityUtil;
import com.nd.dianjin.other.OfferWallTextFactory;
import com.nd.dianjin.other.ResourceHelper;
import com.nd.dianjin.other.ScreenshotGalleryAdapter;
import com.nd.dianjin.utility.GalleryIndicator;

public class DetailView extends LinearLayout implements AdapterView.OnItemSelectedListener {

	private String moneyName;
	/**
	 * Never null after construction, because setupViews always creates actionBar.
	 */
	public DownloadProgressBar getDownloadProgress(){
		return actionBar.downloadProgress;
	}
	/**
	 * Registers actionBar with DownloadReceiver under this view's logTag and keyed by the bean's
	 * download URL, then binds the bean so the bar shows that app.
	 */
	public void bindDownloadInfo(AppBean bean) {
		DownloadReceiver.getInstance().registerView(actionBar, bean.getDownloadUrl(), logTag);
		actionBar.bindAppBean(bean);
	}
	public ActionBar getActionBar() {
		return actionBar;
	}

	private OfferWallStyle style;
	private ActionBar actionBar;
	/**
	 * These constant-valued finals count as compile-time constants, which is what lets
	 * createIndexedRow use them as switch case labels.
	 */
	private final int rowVersion = 0;
	private final int rowRating = 1;
	private final int rowUpdateDate = 2;
	private final String logTag = "DetailActivity";
	/**
	 * Field initializers run after super(context) returns, so getContext() already returns the
	 * context here, and textFactory exists before setupViews uses it.
	 */
	private OfferWallTextFactory textFactory = new OfferWallTextFactory(getContext());

	public DetailView(Context context, int style, String moneyName) {
		super(context);
		// Must come before setupViews, because the title bar, the expand button and the ActionBar
		// all read style.
		this.setStyle(style);
		this.moneyName = moneyName;
		setupViews();
	}

	/**
	 * The order of children sets the order on screen from top to bottom: title bar, scroll view,
	 * then action bar.
	 */
	private void setupViews() {
		LayoutParams linearLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(linearLayoutParams);
		addView(createTitleBar());
		addView(createScrollView());
		actionBar = new ActionBar(getContext(), style, this.moneyName);
		addView(actionBar);
	}

	private LinearLayout createContentLayout() {
		LinearLayout root = createLinearLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,
				VERTICAL);
		LinearLayout topLayout = createLinearLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, HORIZONTAL);
		iconView = createIconView();
		LinearLayout infoLayout = createLinearLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, VERTICAL);
		// The cast works because createLinearLayout always sets a LinearLayout.LayoutParams.
		LinearLayout.LayoutParams params = (LayoutParams) infoLayout.getLayoutParams();
		// Weight 1 lets the info column take the width left after the 90dp icon and its 10dp
		// margins on each side.
		params.weight = 1;
		int paddingPx = DensityUtil.dipToPx(getContext(), 10);
		params.setMargins(0, paddingPx, 0, paddingPx);
		infoLayout.setLayoutParams(params);
		moduleTitleView = textFactory.createTextView(OfferWallTextFactory.TextViewType.DETAIL_MODULE_TITLE);
		moduleTitleView.setId(300004);
		infoLayout.addView(moduleTitleView);
		// Adds three rows in this order: version, rating, update date.
		infoLayout.addView(createIndexedRow(rowVersion));
		infoLayout.addView(createIndexedRow(rowRating));
		infoLayout.addView(createIndexedRow(rowUpdateDate));
		View seperator = new View(getContext());
		seperator.setBackgroundColor(Color.parseColor("#666666"));
		// The separator is a FILL_PARENT-wide, 1-pixel-high grey line between the header and the
		// description section.
		LayoutParams p = new LayoutParams(LayoutParams.FILL_PARENT, 1);
		seperator.setLayoutParams(p);

		LinearLayout descriptionLayout = createDescriptionSection();
		topLayout.addView(iconView);
		topLayout.addView(infoLayout);
		root.addView(topLayout);
		root.addView(seperator);
		root.addView(descriptionLayout);

		return root;
	}

	private RelativeLayout createTitleBar() {
		RelativeLayout navbar = new RelativeLayout(getContext());
		// The navbar background file name comes from ResourceHelper.navbarImageNames, looked up by
		// the current style.
		navbar.setBackgroundDrawable(ResourceHelper.loadDrawable(getContext(),
				ResourceHelper.navbarImageNames.get(style)));
		// The title bar is fixed at 46dp, converted to pixels for the screen density.
		int paddingPx = DensityUtil.dipToPx(getContext(), 46);
		LayoutParams param = new LayoutParams(LayoutParams.FILL_PARENT, paddingPx);
		navbar.setLayoutParams(param);
		backButton = new OfferWallButtonFactory(getContext(), style)
				.createButton(OfferWallButtonFactory.ButtonAction.BACK);
		backButton.setId(300007);
		TextView title = new OfferWallTextFactory(getContext(), style).createTitleView();
		title.setText("应用详情");
		navbar.addView(backButton);
		navbar.addView(title);
		
		return navbar;
	}

	private ScrollView createScrollView(){
		ScrollView scrollView = new ScrollView(getContext());
		scrollView.setId(300006);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		scrollView.setBackgroundColor(Color.WHITE);
		// Weight 1 makes the scroll view the child that stretches in this vertical layout, sitting
		// between the title bar and the action bar.
		params.weight = 1;
		scrollView.setLayoutParams(params);
		scrollView.addView(createContentLayout());
		return scrollView;
	}
	/**
	 * Adds two TextViews to the parent, a label holding initialText and an empty content view, and
	 * both share one params object. Only the content view gets viewId and is returned, so the
	 * caller can set its text later.
	 */
	private TextView createInfoRow(int viewId, String initialText, LinearLayout parent) {
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		int textColor = Color.parseColor("#666666");
		TextView moduleTag = new TextView(getContext());
		moduleTag.setLayoutParams(params);
		moduleTag.setTextColor(textColor);
		moduleTag.setText(initialText);
		parent.addView(moduleTag);
		TextView moduleContent = new TextView(getContext());
		moduleContent.setId(viewId);
		moduleContent.setLayoutParams(params);
		moduleContent.setTextColor(textColor);
		parent.addView(moduleContent);
		return moduleContent;
	}

	private TextView createDescriptionView() {
		TextView desc = new TextView(getContext());
		desc.setTextColor(Color.parseColor("#666666"));
		desc.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		return desc;
	}

	private LinearLayout createLinearLayout(int width, int height, int orientation) {
		LinearLayout layout = new LinearLayout(getContext());
		LayoutParams params = new LayoutParams(width, height);
		layout.setOrientation(orientation);
		layout.setLayoutParams(params);
		return layout;
	}

	/**
	 * The expand link starts GONE. Its text color comes from ResourceHelper.backgroundColors for
	 * the current style, and it sits on the right with a 10dp top margin and a 15dp right margin.
	 */
	private TextView createExpandButton() {
		TextView button = new TextView(getContext());
		button.setId(300011);
		button.setText("+展开");
		button.setTextColor(ResourceHelper.backgroundColors.get(style));
		button.setGravity(Gravity.CENTER);
		// The bare float overload of setTextSize reads the value as scaled pixels.
		button.setTextSize(10);
		button.setVisibility(GONE);
		button.setClickable(true);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.RIGHT;
		params.setMargins(0, DensityUtil.dipToPx(getContext(), 10), DensityUtil.dipToPx(getContext(), 15), 0);
		button.setLayoutParams(params);
		return button;
	}

	public TextView expandButton;
	public TextView moduleTitleView;
	public TextView shortDescView;
	public TextView fullDescView;
	public TextView versionView;
	public TextView updateDateView;
	public ImageView iconView;
	public Button backButton;
	public ScreenshotGalleryAdapter screenshotAdapter;
	public Gallery screenshotGallery;
	public GalleryIndicator galleryIndicator;

	/**
	 * Makes a fixed 90x90dp icon with 10dp margins all round and a default placeholder image as
	 * its background. FIT_XY stretches any image set as its content to fill that square.
	 */
	private ImageView createIconView() {
		ImageView icon = new ImageView(getContext());
		LayoutParams params = new LayoutParams(DensityUtil.dipToPx(getContext(), 90),
				DensityUtil.dipToPx(getContext(), 90));
		icon.setId(300005);
		params.setMargins(DensityUtil.dipToPx(getContext(), 10),
				DensityUtil.dipToPx(getContext(), 10),
				DensityUtil.dipToPx(getContext(), 10),
				DensityUtil.dipToPx(getContext(), 10));
		icon.setBackgroundDrawable(ResourceHelper.loadDrawable(getContext(),"dianjin_default_img.png"));
		icon.setScaleType(ImageView.ScaleType.FIT_XY);
		icon.setLayoutParams(params);
		return icon;
	}

	private PageGallery createGallery() {
		PageGallery gallery = new PageGallery(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params.topMargin = DensityUtil.dipToPx(getContext(), 8);
		gallery.setLayoutParams(params);
		gallery.setSpacing(DensityUtil.dipToPx(getContext(), 60));
		gallery.setGravity(Gravity.CENTER_HORIZONTAL);
		// Registers this view as the listener, so every change of selected screenshot goes to
		// onItemSelected and then to the indicator.
		gallery.setOnItemSelectedListener(this);

		return gallery;
	}
	
	
	private GalleryIndicator createGalleryIndicator() {
		GalleryIndicator indicator = new GalleryIndicator(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		indicator.setLayoutParams(params);
		
		return indicator;
	}

	/**
	 * Only rowVersion and rowUpdateDate fill the row, and each gets a label and a content view.
	 * For rowRating the default branch runs, so the returned row has no children and adds only its
	 * 3dp bottom margin.
	 */
	private LinearLayout createIndexedRow(int index) {
		LinearLayout layout = new LinearLayout(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		switch (index) {
		case rowVersion:
			// Version content gets id 300002 and update-date content gets 300003. The labels get
			// no id.
			versionView = createInfoRow(300002, "版本:", layout);
			break;
		case rowUpdateDate:
			updateDateView = createInfoRow(300003, "更新日期:", layout);
			break;
		default:
			break;
		}
		params.bottomMargin = DensityUtil.dipToPx(getContext(), 3);
		layout.setLayoutParams(params);
		return layout;
	}

	/**
	 * Stacks these parts: a section title, a FrameLayout with the short and full description
	 * overlapping, the expand link, and then the whole screenshot section, all inside 10dp
	 * margins.
	 */
	private LinearLayout createDescriptionSection() {
		LinearLayout rootLayout = new LinearLayout(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		rootLayout.setOrientation(VERTICAL);
		params.setMargins(DensityUtil.dipToPx(getContext(), 10),
				DensityUtil.dipToPx(getContext(), 10),
				DensityUtil.dipToPx(getContext(), 10),
				DensityUtil.dipToPx(getContext(), 10));
		TextView title = textFactory.createTextView(OfferWallTextFactory.TextViewType.DETAIL_MODULE_TITLE);
		title.setText("应用介绍");
		FrameLayout frameLayout = new FrameLayout(getContext());
		frameLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		// The 20dp right padding keeps the description text off the right edge of the frame.
		frameLayout.setPadding(0, 0, DensityUtil.dipToPx(getContext(), 20), 0);
		shortDescView = createDescriptionView();
		// for click to expand
		shortDescView.setLines(3);
		shortDescView.setVisibility(VISIBLE);
		fullDescView = createDescriptionView();
		// for click to shrink
		fullDescView.setVisibility(GONE);
		frameLayout.addView(shortDescView);
		frameLayout.addView(fullDescView);
		expandButton = createExpandButton();

		rootLayout.setLayoutParams(params);
		rootLayout.addView(title);
		rootLayout.addView(frameLayout);
		rootLayout.addView(expandButton);

		LinearLayout screenshotSection = createScreenshotSection();
		rootLayout.addView(screenshotSection);

		return rootLayout;
	}

	private LinearLayout createScreenshotSection() {
		LinearLayout section = new LinearLayout(getContext());
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		section.setOrientation(LinearLayout.VERTICAL);
		section.setLayoutParams(params);
		TextView title = textFactory.createTextView(OfferWallTextFactory.TextViewType.DETAIL_MODULE_TITLE);
		title.setText("应用截图");
		screenshotGallery = createGallery();
		// The adapter starts with a null list, and the screenshots are supplied later.
		screenshotAdapter = new ScreenshotGalleryAdapter(getContext(), null);
		screenshotGallery.setAdapter(screenshotAdapter);
		galleryIndicator = createGalleryIndicator();
		section.addView(title);
		section.addView(screenshotGallery);
		section.addView(galleryIndicator);
		return section;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The gallery position is passed straight to the indicator, so position 2 marks the third
		// dot.
		galleryIndicator.setSeletion(position);	
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	private void setStyle(int style) {
		// The int is used as an ordinal of OfferWallStyle. A value outside 0 to values().length-1
		// throws ArrayIndexOutOfBoundsException during construction.
		this.style = OfferWallStyle.values()[style];
	}
}
