package com.zenrarex.skt.widget.UI.Favorite;

/**
 * 즐겨찾기 설정 데이터 클래스<br>
 * 즐겨찾기 설정된 데이터 구조를 클래스화 한다..<br>
 */
public class FavoritePhoneNumData {
//Private variables
	private String m_strPhoneNum = null;
	/**
	 * The click handlers in the adapters set at most one entry per list to true. Nothing in this
	 * class enforces that.
	 */
	private boolean m_IsFavorite = false;
	/**
	 * The product is the key used to update the database and the stored preferences when this
	 * entry is toggled.
	 */
	private String m_strProduct = null;
	private String m_strEmail = null;

/**
 * 생성자<br>
 * 구조체에 대한 초기화를 만들어준다.<br>
 * @param strPhoneNum 전화번호
 * @param strProduct 제품번호
 * @param strEmail 이메일 정보
 * @param IsFavorite 즐겨찾기 여부
 */
	public FavoritePhoneNumData(String strPhoneNum, String strProduct, String strEmail, boolean IsFavorite) {
		// Values are stored as given, with no check for null or format.
		SetPhoneNum(strPhoneNum);
		SetFavorite(IsFavorite);
		SetProduct(strProduct);
		SetEmail(strEmail);
	}

/**
 * 즐겨찾기 전화번호 반환<br>
 * @param void
 * @return 즐겨찾기 전화번호
 */
	public String GetPhoneNum() {
		return m_strPhoneNum;
	}

/**
 * 즐겨찾기 전화번호 설정<br>
 * @param strPhoneNum 즐겨찾기 전화번호
 * @return void
 */
	public void SetPhoneNum(String strPhoneNum) {
		this.m_strPhoneNum = strPhoneNum;
	}

/**
 * 즐겨찾기 여부 반환<br>
 * @param void
 * @return 즐겨찾기 여부(true: 설정됨 / false: 설정되지 않음)
 */
	public boolean IsFavorite() {
		return m_IsFavorite;
	}

/**
 * 즐겨찾기 여부 설정<br>
 * @param IsFavorite 즐겨찾기 여부
 * @return void
 */
	public void SetFavorite(boolean IsFavorite) {
		this.m_IsFavorite = IsFavorite;
	}

/**
 * 제품번호 반환<br>
 * 현재 전화번호가 설정되어 있는 제품번호를 반환한다.<br>
 * @param void
 * @return 제품번호
 */
	public String GetProduct() {
		return m_strProduct;
	}

/**
 * 제품번호 설정<br>
 * @param strProduct 제품번호
 * @return void
 */
	public void SetProduct(String strProduct) {
		this.m_strProduct = strProduct;
	}

/**
 * 이메일 반환<br>
 * 현재 전화번호가 설정되어 있는 이메일을 반환한다.<br>
 * @param void
 * @return 이메일
 */
	public String GetEmail() {
		return m_strEmail;
	}

/**
 * 이메일 설정<br>
 * @param strEmail 이메일
 * @return void
 */
	public void SetEmail(String strEmail) {
		this.m_strEmail = strEmail;
	}
}
