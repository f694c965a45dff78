/*
 * Intent action strings and extra keys for the widget's broadcasts and service calls, kept in one
 * place so that senders and receivers match them by string equality. In the code shown,
 * Provider_Basic.onReceive branches on the three weather widget events and reads the weather code,
 * temperature and minus-sign extras. Provider_Basic and Provider_Common start WidgetService with
 * SERVICE_GET_WEATHERINFO, and Provider_Child_Service starts it with SERVICE_CHILD_LOGIN.
 */
package com.zenrarex.skt.widget.Provider;

/**
* Define 정의
**/
public class ProviderDef {
	/** Service <---> Provider */
	public static final String WIDGETACTION_UPDATE_PARENT = "com.zenrarex.skt.widget.ParentUpdate";
	/**
	 * Each value must differ from every other action here. Receivers compare actions with equals,
	 * so two constants sharing one string could not be told apart.
	 */
	public static final String WIDGETACTION_UPDATE_CHILD = "com.zenrarex.skt.widget.ChildUpdate";
	public static final String WIDGETACTION_CHILD_USEDTIME_UPDATE = "com.zenrarex.skt.widget.ChildUpdateUsedTime";
	public static final String WIDGETACTION_CHILD_ALLOWTIME_UPDATE = "com.zenrarex.skt.widget.childAllowTime.Update";
	public static final String WIDGETACTION_CHILD_TIMEZONE_CHANGE = "com.zenrarex.skt.widget.childTimeZoneChange";
	public static final String WIDGETACTION_CHILD_OVERALLOWTIME = "com.zenrarex.skt.widget.childOverAllowTime";
	public static final String WIDGETACTION_PARENT_ALLOWTIME_UPDATE = "com.zenrarex.skt.widget.parentAllowTime.Update";
	public static final String WIDGETACTION_PARENT_OVERALLOWTIME = "com.zenrarex.skt.widget.parentOverAllowTime";
	public static final String WIDGETACTION_CHILD_LOGIN_UPDATE = "com.zenrarex.skt.widget.ChildLoginUpdate";
	public static final String WIDGETACTION_PARENT_PRODUCTDELETE = "com.zenrarex.skt.widget.parentProductDelete";
	public static final String WIDGETACTION_PARENT_APPDELETE = "com.zenrarex.skt.widget.parentAppDelete";
	public static final String WIDGETACTION_MAIN_LOCATION_CLICK = "com.zenrarex.skt.widget.LocationClick";
	public static final String WIDGETACTION_CHILDSELECT_GONEXT = "com.zenrarex.skt.widget.GONextChild";
	public static final String WIDGETACTION_CHILDSELECT_GOPREV = "com.zenrarex.skt.widget.GoPreviousChild";		
	public static final String WIDGETACTION_CHILD_INFO_UPDATE = "com.zenrarex.skt.widget.InfoUpdate";	
	public static final String WIDGETACTION_MAIN_CLICK = "com.zenrarex.skt.widget.Main";
	public static final String WIDGETACTION_MAIN_BTN_CALL_CLICK = "com.zenrarex.skt.widget.MainBtnCall";
	public static final String WIDGETACTION_MAIN_BTN_MESSAGE_CLICK = "com.zenrarex.skt.widget.MainBtnMessage";
	public static final String WIDGETACTION_PROFILE_CLICK = "com.zenrarex.skt.widget.Profile.Click";	
	public static final String WIDGETACTION_CLICK_USEDTIME = "com.zenrarex.skt.widget.UsedTime.Click";
	public static final String WIDGETACTION_VIEWFLIPPER_PAGE = "com.zenrarex.skt.widget.ViewFlipper.PageSetting";
	public static final String WIDGETACTION_VIEWFLIPPER_ITEM_CLICK = "com.zenrarex.skt.widget.ViewFlipperItemClick"; 	
	public static final String WIDGETACTION_CHILD_PERMITAPP_CLICK = "com.zenrarex.skt.widget.PermitApp.Click";
	public static final String WIDGETACTION_CHILD_ITEM_CLICK = "com.zenrarex.skt.widget.ChildItemClick";
	public static final String WIDGETACTION_LOAD_FAIL = "com.zenrarex.skt.widget.LoadFail";
	public static final String WIDGETACTION_CLOSE = "com.zenrarex.skt.widget.Close";
	public static final String WIDGETACTION_WIDGET_UPDATE = "com.zenrarex.skt.widget.update";
	/**
	 * The check is case-sensitive, so these values only match a sender that uses exactly the same
	 * capitalisation.
	 */
	public static final String WIDGETACTION_SKT_DATA_GET = "com.zenrarex.skt.widget.DataGet";
	public static final String WIDGETACTION_SKT_DATA_SEND =  "com.zenrarex.skt.widget.DataSend";
	public static final String WIDGETACTION_LOADING_HIDE =  "com.zenrarex.skt.widget.action.loading.hide";
	public static final String WIDGETACTION_BACKGROUND_CHANGE =  "com.zenrarex.skt.widget.BackgroundChange";
	public static final String WIDGETACTION_CHILD_ADD =  "com.zenrarex.skt.widget.ADDChild";
	public static final String WIDGETACTION_CHILDIMG_CHANGE =  "com.zenrarex.skt.widget.ChildImageChange";
	public static final String WIDGETACTION_CHILD_LOGIN_SUCCESS =  "com.zenrarex.skt.widget.ChildLoginSuccess";
	public static final String WIDGETACTION_PARENT_LOGIN_SUCCESS =  "com.zenrarex.skt.widget.ParentLoginSuccess";
	public static final String WIDGETACTION_PARENT_LOGIN_ACTION =  "com.zenrarex.skt.widget.ParentLoginAction"; 	
	public static final String WIDGETACTION_CHILD_LOGIN_ACTION =  "com.zenrarex.skt.widget.ChildLoginAction";
	public static final String WIDGETACTION_PARENT_LOGIN_NOCHILD =  "com.zenrarex.skt.widget.ParentLogin.NoChild";
	public static final String WIDGETACTION_SETTING_CLICK =  "com.zenrarex.skt.widget.Setting.Click";
	public static final String WIDGETACTION_GALLERY =  "com.zenrarex.skt.widget.Gallery";
	public static final String WIDGETACTION_VIEWFLIPPER_LOAD_FAIL =  "com.zenrarex.skt.widget.ViewFlipperLoadFail";
	public static final String WIDGETACTION_CONTACTDATA_UPDATE =  "com.zenrarex.skt.widget.ContactDataUpdate";
	public static final String WIDGETACTION_CONTACTDATA_PROFILE_UPDATE =  "com.zenrarex.skt.widget.ContactDataProfileUpdate";
	public static final String WIDGETACTION_CONTACTDATA_ADD =  "com.zenrarex.skt.widget.ContactDataAdd";
	public static final String WIDGETACTION_MEMO_CLICK = "com.zenrarex.skt.widget.Memo.Click";
	public static final String WIDGETACTION_MEMO_EXECUTE = "com.zenrarex.skt.widget.Memo.Excute";
	public static final String WIDGETACTION_MEMO_NEW = "com.zenrarex.skt.widget.Memo.New";
	public static final String WIDGETACTION_MEMO_NEW_READ = "com.zenrarex.skt.widget.Memo.Read";
	public static final String WIDGETACTION_CHILD_CONTACT_ITEM_CLICK = "com.zenrarex.skt.widget.ChildContactItemClick";
	public static final String WIDGETACTION_MEMO_SETTING = "com.zenrarex.skt.widget.MemoSetting";
	
	/** 위젯 서비스 추가 액션 */
	public static final String SERVICE_PARENT_LOGIN = "com.zenrarex.skt.Widget.Service.Action.Parent.Login";
	/**
	 * Provider_Child_Service sends this action to WidgetService when the contact list has not been
	 * loaded yet but a product value is stored.
	 */
	public static final String SERVICE_CHILD_LOGIN = "com.zenrarex.skt.Widget.Service.Action.Child.Login";
	public static final String SERVICE_PARENTMODE_CHILDITEM_CLICK = "com.zenrarex.skt.widget.serviceaction.PARENTMODE.CHILDITEM_CLICK";
	public static final String SERVICE_CHILDMODE_CONTACTITEM_CLICK = "com.zenrarex.skt.widget.serviceaction.CHILDMODE.CONTACTITEM_CLICK";
	/**
	 * Provider_Basic.BuildLayout and Provider_Common.BuildCommonLayout both put this action on
	 * intents that start WidgetService.
	 */
	public static final String SERVICE_GET_WEATHERINFO = "com.zenrarex.skt.Widget.Service.Action.Weather";
	public static final String SERVICE_FIND_ICOACH =  "com.zenrarex.skt.Widget.Service.Action.Find.ICoach";
	/**
	 * Unlike most actions here, this value and the time-update action below carry no package
	 * prefix.
	 */
	public static final String WIDGETACTION_WALLPAPER = "SKT_Widget_BackgroundWallPaper";

	/** 위젯시간업데이트 */
	public static final String WIDGETACTION_TIME_UPDATE = "SKT_Widget_TimeUpdate";
	
	/** 날씨 관련 Action */
	public static final String WEATHER_INFORMATION_RECEIVER = "com.android.weather.WeatherInformationUpdateEvent";
	/**
	 * Provider_Basic.onReceive treats this action as new weather data. It then reads the three
	 * extra keys below from the same intent.
	 */
	public static final String WEATHER_INFO_CHANGE = "com.zenrarex.skt.widget.weather.change";
	/**
	 * Boolean extra key. When true, the widget shows its separate minus-sign layout beside the two
	 * temperature digits.
	 */
	public static final String TEMP_MINUS = "TemperatureMinus";
	/**
	 * String extra key. Only its first two characters are drawn, as two digit images.
	 */
	public static final String TEMPERATURE = "Temperature";
	/**
	 * String extra key that WeatherData.GetWeatherCodeToResource turns into the weather icon
	 * resource.
	 */
	public static final String WEATHERCODE = "Code";
	
	public static final String RESOURCE_IDS = "resource_ids";
	
	public static final String WEATHER_INFORMATION_WIDGET_UPDATE_EVENT = "com.android.weather.WeatherInformationUpdateWidgetEvent";
	/**
	 * Provider_Basic.onReceive answers this action by showing the loading overlay.
	 */
	public static final String WEATHER_INFORMATION_WIDGET_LOADING_EVENT = "com.android.weather.WeatherInformationLoadingWidgetEvent";
	/**
	 * Provider_Basic.onReceive answers this action by drawing fallback weather values and showing
	 * a network error toast.
	 */
	public static final String WEATHER_INFORMATION_WIDGET_UPDATE_FAIL = "com.android.weather.WeatherInformationUpdateWidgetFail";
	public static final String EXTRA_ITEM = "com.zenrarex.skt.widget.EXTRA_ITEM";
	
}
