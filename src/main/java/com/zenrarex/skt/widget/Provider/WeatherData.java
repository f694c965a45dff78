/*
 * Maps a weather condition label to a drawable through two index-aligned arrays, and holds default
 * location and weather values plus column-name constants.
 */
package com.zenrarex.skt.widget.Provider;

import com.zenrarex.skt.widget.R;

public class WeatherData {

	/**
	 * Entry i here pairs with entry i of WEATHER_CODE_RESOURCE, so both arrays must keep the same
	 * order and length.
	 */
	public static final String[] WEATHER_CODE = {
			"비", //1
			"비/눈",//2
			"눈",//3
			"맑음",//4
			"구름조금",//5
			"구름많음",//6
			"흐림"//7
		};
	
	public static final int[] WEATHER_CODE_RESOURCE = {
		R.drawable.w_rain,
		R.drawable.w_snow5,
		R.drawable.w_snow4,
		R.drawable.w_sun1,
		R.drawable.w_cloud5,
		R.drawable.w_cloud3,
		R.drawable.w_cloud7
	};

	public static final String DEFAULT_WEATHER_LOCATION = "대치동";
	public static final String DEFAULT_WEATHER_ID = "11";
	public static final String DEFAULT_WEATHER_LATITUDE = "37.493242";
	public static final String DEFAULT_WEATHER_LONGITUDE = "127.056693";
		
	public static final String WEATHER_CODE_DEFAULT = "맑음";
	public static final String WEATHER_TEMP_DEFAULT = "00";

	/**
	 * Compares labels case-insensitively and returns the drawable of the first match. A null or
	 * unknown label leaves the index at 0, so it gets w_rain.
	 */
	public static int GetWeatherCodeToResource(String strCode)
	{
		
		int nIndex=0;
		
		for(int i=0;i<WEATHER_CODE.length;i++) 
		{
			if(WEATHER_CODE[i].equalsIgnoreCase(strCode))
			{
				nIndex = i;
				break;
			}
		}
		
		return WEATHER_CODE_RESOURCE[nIndex];
	}
	
	//날씨
	public static final String COLUMN_ID = "Seq";
	public static final String COLUMN_LATITUDE = "Lat";
	public static final String COLUMN_LONGITUDE = "Lng";
	
	/**
	 * Region name columns, ordered from the broadest to the narrowest Korean administrative level.
	 */
	public static final String COLUMN_SIDO = "Sido";
	public static final String COLUMN_SIGUNGU = "Sigungu";
	public static final String COLUMN_DONG= "Dong";
	public static final String COLUMN_LI = "Li";
		
}
