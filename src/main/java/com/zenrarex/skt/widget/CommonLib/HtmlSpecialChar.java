package com.zenrarex.skt.widget.CommonLib;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
* HTML 특수문자를 해당되는 일반 문자로 해독하는 클래스
*
*/
public class HtmlSpecialChar {
	/**
	 * Keys are the whole entity text including '&' and ';', and are case-sensitive: "&Alpha;" and
	 * "&alpha;" are different entries.
	 */
	private HashMap<String, String> specialCharMap = new HashMap<String, String>();

	/**
	 * Every key must be in the full "&name;" form, because decodeChar looks up the exact text the
	 * regex matched. Several names, such as &lsquo;, &trade; and the arrows, are put twice in this
	 * constructor. HashMap keeps the last put, so a change to one of them must also be made to its
	 * later copy.
	 */
	public HtmlSpecialChar() {
		specialCharMap.put("&lsquo;", "\u2018");    //  LEFT SINGLE QUOTATION MARK
		specialCharMap.put("&rsquo;", "\u2019");    //  RIGHT SINGLE QUOTATION MARK
		specialCharMap.put("&sbquo;", "\u201A");	//  SINGLE LOW-9 QUOTATION MARK
		specialCharMap.put("&ldquo;", "\u201C");    //  LEFT DOUBLE QUOTATION MARK
		specialCharMap.put("&rdquo;", "\u201D");    //  RIGHT DOUBLE QUOTATION MARK
		specialCharMap.put("&bdquo;", "\u201E");    //  DOUBLE LOW-9 QUOTATION MARK
		specialCharMap.put("&dagger;", "\u2020");    //  DAGGER
		specialCharMap.put("&Dagger;", "\u2021");    //  DOUBLE DAGGER
		specialCharMap.put("&permil;", "\u2030");    //  PER MILLE SIGN
		specialCharMap.put("&lsaquo;", "\u2039");    //  SINGLE LEFT-POINTING ANGLE QUOTATION MARK
		specialCharMap.put("&rsaquo;", "\u203A");    //  SINGLE RIGHT-POINTING ANGLE QUOTATION MARK
		specialCharMap.put("&spades;", "\u2660");    //  BLACK SPADE SUIT
		specialCharMap.put("&clubs;", "\u2663");    //  BLACK CLUB SUIT
		specialCharMap.put("&hearts;", "\u2665");    //  BLACK HEART SUIT
		specialCharMap.put("&diams;", "\u2666");    //  BLACK DIAMOND SUIT
		specialCharMap.put("&oline;", "\u203E");    //  OVERLINE
		specialCharMap.put("&larr;", "\u2190");    //  LEFTWARDS ARROW
		specialCharMap.put("&uarr;", "\u2191");    //  UPWARDS ARROW
		specialCharMap.put("&rarr;", "\u2192");    //  RIGHTWARDS ARROW
		specialCharMap.put("&darr;", "\u2193");    //  DOWNWARDS ARROW
		specialCharMap.put("&trade;", "\u2122");   //  TRADE MARK SIGN

		// &amp; is decoded only once. The output is never rescanned, so "&amp;lt;" becomes "&lt;",
		// not "<".
		specialCharMap.put("&quot;", "\"");
		specialCharMap.put("&amp;", "&");
		specialCharMap.put("&frasl;", "/");
		specialCharMap.put("&lt;", "<");
		specialCharMap.put("&gt;", ">");
		specialCharMap.put("&ndash;", "\u2013");   //   EN DASH
		specialCharMap.put("&mdash;", "\u2014");    //  EM DASH
		// &nbsp; becomes an ordinary space (U+0020), not U+00A0.
		specialCharMap.put("&nbsp;", " ");
		specialCharMap.put("&iexcl;", "\u00A1");    //  INVERTED EXCLAMATION MARK
		specialCharMap.put("&cent;", "\u00A2");    //  CENT SIGN
		specialCharMap.put("&pound;", "\u00A3");    //  POUND SIGN
		specialCharMap.put("&curren;", "\u00A4");    //  CURRENCY SIGN
		specialCharMap.put("&yen;", "\u00A5");    //  YEN SIGN
		specialCharMap.put("&brvbar;", "\u00A6");    //  BROKEN BAR
		// &brkbar; is an alias for the same character as &brvbar;.
		specialCharMap.put("&brkbar;", "\u00A6");	// BROKEN BAR
		specialCharMap.put("&sect;", "\u00A7");    //  SECTION SIGN
		specialCharMap.put("&uml;", "\u00A8");    //  DIAERESIS
		// &die; is an alias for the same character as &uml;.
		specialCharMap.put("&die;", "\u00A8");	// DIAERESIS
		specialCharMap.put("&copy;", "\u00A9");    //  COPYRIGHT SIGN
		specialCharMap.put("&ordf;", "\u00AA");    //  FEMININE ORDINAL INDICATOR
		specialCharMap.put("&laquo;", "\u00AB");    //  LEFT-POINTING DOUBLE ANGLE QUOTATION MARK
		specialCharMap.put("&not;", "\u00AC");    //  NOT SIGN
		// &shy; maps to the empty string, so this entity is removed from the output.
		specialCharMap.put("&shy;", "");    //  SOFT HYPHEN
		specialCharMap.put("&reg;", "\u00AE");    //  REGISTERED SIGN
		specialCharMap.put("&macr;", "\u00AF");    //  MACRON
		// &hibar; is an alias for the same character as &macr;.
		specialCharMap.put("&hibar;", "\u00AF");	// MACRON
		specialCharMap.put("&deg;", "\u00B0");    //  DEGREE SIGN
		specialCharMap.put("&plusmn;", "\u00B1");    //  PLUS-MINUS SIGN
		specialCharMap.put("&sup2;", "\u00B2");    //  SUPERSCRIPT TWO
		specialCharMap.put("&sup3;", "\u00B3");    //  SUPERSCRIPT THREE
		specialCharMap.put("&acute;", "\u00B4");    //  ACUTE ACCENT
		specialCharMap.put("&micro;", "\u00B5");    //  MICRO SIGN
		specialCharMap.put("&para;", "\u00B6");    //  PILCROW SIGN
		specialCharMap.put("&middot;", "\u00B7");    //  MIDDLE DOT
		specialCharMap.put("&cedil;", "\u00B8");    //  CEDILLA
		specialCharMap.put("&sup1;", "\u00B9");    //  SUPERSCRIPT ONE
		specialCharMap.put("&ordm;", "\u00BA");    //  MASCULINE ORDINAL INDICATOR
		specialCharMap.put("&raquo;", "\u00BB");    //  RIGHT-POINTING DOUBLE ANGLE QUOTATION MARK
		specialCharMap.put("&frac14;", "\u00BC");    //  VULGAR FRACTION ONE QUARTER
		specialCharMap.put("&frac12;", "\u00BD");    //  VULGAR FRACTION ONE HALF
		specialCharMap.put("&frac34;", "\u00BE");    //  VULGAR FRACTION THREE QUARTERS
		specialCharMap.put("&iquest;", "\u00BF");    //  INVERTED QUESTION MARK
		specialCharMap.put("&Agrave;", "\u00C0");    //  LATIN CAPITAL LETTER A WITH GRAVE
		specialCharMap.put("&Aacute;", "\u00C1");    //  LATIN CAPITAL LETTER A WITH ACUTE
		specialCharMap.put("&Acirc;", "\u00C2");    //  LATIN CAPITAL LETTER A WITH CIRCUMFLEX
		specialCharMap.put("&Atilde;", "\u00C3");    //  LATIN CAPITAL LETTER A WITH TILDE
		specialCharMap.put("&Auml;", "\u00C4");    //  LATIN CAPITAL LETTER A WITH DIAERESIS
		specialCharMap.put("&Aring;", "\u00C5");    //  LATIN CAPITAL LETTER A WITH RING ABOVE
		specialCharMap.put("&AElig;", "\u00C6");    //  LATIN CAPITAL LETTER AE
		specialCharMap.put("&Ccedil;", "\u00C7");    //  LATIN CAPITAL LETTER C WITH CEDILLA
		specialCharMap.put("&Egrave;", "\u00C8");    //  LATIN CAPITAL LETTER E WITH GRAVE
		specialCharMap.put("&Eacute;", "\u00C9");    //  LATIN CAPITAL LETTER E WITH ACUTE
		specialCharMap.put("&Ecirc;", "\u00CA");    //  LATIN CAPITAL LETTER E WITH CIRCUMFLEX
		specialCharMap.put("&Euml;", "\u00CB");    //  LATIN CAPITAL LETTER E WITH DIAERESIS
		specialCharMap.put("&Igrave;", "\u00CC");    //  LATIN CAPITAL LETTER I WITH GRAVE
		specialCharMap.put("&Iacute;", "\u00CD");    //  LATIN CAPITAL LETTER I WITH ACUTE
		specialCharMap.put("&Icirc;", "\u00CE");    //  LATIN CAPITAL LETTER I WITH CIRCUMFLEX
		specialCharMap.put("&Iuml;", "\u00CF");    //  LATIN CAPITAL LETTER I WITH DIAERESIS
		specialCharMap.put("&ETH;", "\u00D0");    //  LATIN CAPITAL LETTER ETH
		specialCharMap.put("&Ntilde;", "\u00D1");    //  LATIN CAPITAL LETTER N WITH TILDE
		specialCharMap.put("&Ograve;", "\u00D2");    //  LATIN CAPITAL LETTER O WITH GRAVE
		specialCharMap.put("&Oacute;", "\u00D3");    //  LATIN CAPITAL LETTER O WITH ACUTE
		specialCharMap.put("&Ocirc;", "\u00D4");    //  LATIN CAPITAL LETTER O WITH CIRCUMFLEX
		specialCharMap.put("&Otilde;", "\u00D5");    //  LATIN CAPITAL LETTER O WITH TILDE
		specialCharMap.put("&Ouml;", "\u00D6");    //  LATIN CAPITAL LETTER O WITH DIAERESIS
		specialCharMap.put("&times;", "\u00D7");    //  MULTIPLICATION SIGN
		specialCharMap.put("&Oslash;", "\u00D8");    //  LATIN CAPITAL LETTER O WITH STROKE
		specialCharMap.put("&Ugrave;", "\u00D9");    //  LATIN CAPITAL LETTER U WITH GRAVE
		specialCharMap.put("&Uacute;", "\u00DA");    //  LATIN CAPITAL LETTER U WITH ACUTE
		specialCharMap.put("&Ucirc;", "\u00DB");    //  LATIN CAPITAL LETTER U WITH CIRCUMFLEX
		specialCharMap.put("&Uuml;", "\u00DC");    //  LATIN CAPITAL LETTER U WITH DIAERESIS
		specialCharMap.put("&Yacute;", "\u00DD");    //  LATIN CAPITAL LETTER Y WITH ACUTE
		specialCharMap.put("&THORN;", "\u00DE");    //  LATIN CAPITAL LETTER THORN
		specialCharMap.put("&szlig;", "\u00DF");    //  LATIN SMALL LETTER SHARP S
		specialCharMap.put("&agrave;", "\u00E0");    //  LATIN SMALL LETTER A WITH GRAVE
		specialCharMap.put("&aacute;", "\u00E1");    //  LATIN SMALL LETTER A WITH ACUTE
		specialCharMap.put("&acirc;", "\u00E2");    //  LATIN SMALL LETTER A WITH CIRCUMFLEX
		specialCharMap.put("&atilde;", "\u00E3");    //  LATIN SMALL LETTER A WITH TILDE
		specialCharMap.put("&auml;", "\u00E4");    //  LATIN SMALL LETTER A WITH DIAERESIS
		specialCharMap.put("&aring;", "\u00E5");    //  LATIN SMALL LETTER A WITH RING ABOVE
		specialCharMap.put("&aelig;", "\u00E6");    //  LATIN SMALL LETTER AE
		specialCharMap.put("&ccedil;", "\u00E7");    //  LATIN SMALL LETTER C WITH CEDILLA
		specialCharMap.put("&egrave;", "\u00E8");    //  LATIN SMALL LETTER E WITH GRAVE
		specialCharMap.put("&eacute;", "\u00E9");    //  LATIN SMALL LETTER E WITH ACUTE
		specialCharMap.put("&ecirc;", "\u00EA");    //  LATIN SMALL LETTER E WITH CIRCUMFLEX
		specialCharMap.put("&euml;", "\u00EB");    //  LATIN SMALL LETTER E WITH DIAERESIS
		specialCharMap.put("&igrave;", "\u00EC");    //  LATIN SMALL LETTER I WITH GRAVE
		specialCharMap.put("&iacute;", "\u00ED");    //  LATIN SMALL LETTER I WITH ACUTE
		specialCharMap.put("&icirc;", "\u00EE");    //  LATIN SMALL LETTER I WITH CIRCUMFLEX
		specialCharMap.put("&iuml;", "\u00EF");    //  LATIN SMALL LETTER I WITH DIAERESIS
		specialCharMap.put("&eth;", "\u00F0");    //  LATIN SMALL LETTER ETH
		specialCharMap.put("&ntilde;", "\u00F1");    //  LATIN SMALL LETTER N WITH TILDE
		specialCharMap.put("&ograve;", "\u00F2");    //  LATIN SMALL LETTER O WITH GRAVE
		specialCharMap.put("&oacute;", "\u00F3");    //  LATIN SMALL LETTER O WITH ACUTE
		specialCharMap.put("&ocirc;", "\u00F4");    //  LATIN SMALL LETTER O WITH CIRCUMFLEX
		specialCharMap.put("&otilde;", "\u00F5");    //  LATIN SMALL LETTER O WITH TILDE
		specialCharMap.put("&ouml;", "\u00F6");    //  LATIN SMALL LETTER O WITH DIAERESIS
		specialCharMap.put("&divide;", "\u00F7");    //  DIVISION SIGN
		specialCharMap.put("&oslash;", "\u00F8");    //  LATIN SMALL LETTER O WITH STROKE
		specialCharMap.put("&ugrave;", "\u00F9");    //  LATIN SMALL LETTER U WITH GRAVE
		specialCharMap.put("&uacute;", "\u00FA");    //  LATIN SMALL LETTER U WITH ACUTE
		specialCharMap.put("&ucirc;", "\u00FB");    //  LATIN SMALL LETTER U WITH CIRCUMFLEX
		specialCharMap.put("&uuml;", "\u00FC");    //  LATIN SMALL LETTER U WITH DIAERESIS
		specialCharMap.put("&yacute;", "\u00FD");    //  LATIN SMALL LETTER Y WITH ACUTE
		specialCharMap.put("&thorn;", "\u00FE");    //  LATIN SMALL LETTER THORN
		specialCharMap.put("&yuml;", "\u00FF");    //  LATIN SMALL LETTER Y WITH DIAERESIS
		specialCharMap.put("&forall;", "\u2200");    //  FOR ALL
		specialCharMap.put("&part;", "\u2202");    //  PARTIAL DIFFERENTIAL
		specialCharMap.put("&exist;", "\u2203");    //  THERE EXISTS
		specialCharMap.put("&empty;", "\u2205");    //  EMPTY SET
		specialCharMap.put("&nabla;", "\u2207");    //  NABLA
		specialCharMap.put("&isin;", "\u2208");    //  ELEMENT OF
		specialCharMap.put("&notin;", "\u2209");    //  NOT AN ELEMENT OF
		specialCharMap.put("&ni;", "\u220B");    //  CONTAINS AS MEMBER
		specialCharMap.put("&prod;", "\u220F");    //  N-ARY PRODUCT
		specialCharMap.put("&sum;", "\u2211");    //  N-ARY SUMMATION
		specialCharMap.put("&minus;", "\u2212");    //  MINUS SIGN
		specialCharMap.put("&lowast;", "\u2217");    //  ASTERISK OPERATOR
		specialCharMap.put("&radic;", "\u221A");    //  SQUARE ROOT
		specialCharMap.put("&prop;", "\u221D");    //  PROPORTIONAL TO
		specialCharMap.put("&infin;", "\u221E");    //  INFINITY
		specialCharMap.put("&ang;", "\u2220");    //  ANGLE
		specialCharMap.put("&and;", "\u2227");    //  LOGICAL AND
		specialCharMap.put("&or;", "\u2228");    //  LOGICAL OR
		specialCharMap.put("&cap;", "\u2229");    //  INTERSECTION
		specialCharMap.put("&cup;", "\u222A");    //  UNION
		specialCharMap.put("&int;", "\u222B");    //  INTEGRAL
		specialCharMap.put("&there4;", "\u2234");    //  THEREFORE
		specialCharMap.put("&sim;", "\u223C");    //  TILDE OPERATOR
		specialCharMap.put("&cong;", "\u2245");    //  APPROXIMATELY EQUAL TO
		specialCharMap.put("&asymp;", "\u2248");    //  ALMOST EQUAL TO
		specialCharMap.put("&ne;", "\u2260");    //  NOT EQUAL TO
		specialCharMap.put("&equiv;", "\u2261");    //  IDENTICAL TO
		specialCharMap.put("&le;", "\u2264");    //  LESS-THAN OR EQUAL TO
		specialCharMap.put("&ge;", "\u2265");    //  GREATER-THAN OR EQUAL TO
		specialCharMap.put("&sub;", "\u2282");    //  SUBSET OF
		specialCharMap.put("&sup;", "\u2283");    //  SUPERSET OF
		specialCharMap.put("&nsub;", "\u2284");    //  NOT A SUBSET OF
		specialCharMap.put("&sube;", "\u2286");    //  SUBSET OF OR EQUAL TO
		specialCharMap.put("&supe;", "\u2287");    //  SUPERSET OF OR EQUAL TO
		specialCharMap.put("&oplus;", "\u2295");    //  CIRCLED PLUS
		specialCharMap.put("&otimes;", "\u2297");    //  CIRCLED TIMES
		specialCharMap.put("&perp;", "\u22A5");    //  UP TACK
		specialCharMap.put("&sdot;", "\u22C5");    //  DOT OPERATOR
		specialCharMap.put("&Alpha;", "\u0391");    //  GREEK CAPITAL LETTER ALPHA
		specialCharMap.put("&Beta;", "\u0392");    //  GREEK CAPITAL LETTER BETA
		specialCharMap.put("&Gamma;", "\u0393");    //  GREEK CAPITAL LETTER GAMMA
		specialCharMap.put("&Delta;", "\u0394");    //  GREEK CAPITAL LETTER DELTA
		specialCharMap.put("&Epsilon;", "\u0395");    //  GREEK CAPITAL LETTER EPSILON
		specialCharMap.put("&Zeta;", "\u0396");    //  GREEK CAPITAL LETTER ZETA
		specialCharMap.put("&Eta;", "\u0397");    //  GREEK CAPITAL LETTER ETA
		specialCharMap.put("&Theta;", "\u0398");    //  GREEK CAPITAL LETTER THETA
		specialCharMap.put("&Iota;", "\u0399");    //  GREEK CAPITAL LETTER IOTA
		specialCharMap.put("&Kappa;", "\u039A");    //  GREEK CAPITAL LETTER KAPPA
		specialCharMap.put("&Lambda;", "\u039B");    //  GREEK CAPITAL LETTER LAMDA
		specialCharMap.put("&Mu;", "\u039C");    //  GREEK CAPITAL LETTER MU
		specialCharMap.put("&Nu;", "\u039D");    //  GREEK CAPITAL LETTER NU
		specialCharMap.put("&Xi;", "\u039E");    //  GREEK CAPITAL LETTER XI
		specialCharMap.put("&Omicron;", "\u039F");    //  GREEK CAPITAL LETTER OMICRON
		specialCharMap.put("&Pi;", "\u03A0");    //  GREEK CAPITAL LETTER PI
		specialCharMap.put("&Rho;", "\u03A1");    //  GREEK CAPITAL LETTER RHO
		specialCharMap.put("&Sigma;", "\u03A3");    //  GREEK CAPITAL LETTER SIGMA
		specialCharMap.put("&Tau;", "\u03A4");    //  GREEK CAPITAL LETTER TAU
		specialCharMap.put("&Upsilon;", "\u03A5");    //  GREEK CAPITAL LETTER UPSILON
		specialCharMap.put("&Phi;", "\u03A6");    //  GREEK CAPITAL LETTER PHI
		specialCharMap.put("&Chi;", "\u03A7");    //  GREEK CAPITAL LETTER CHI
		specialCharMap.put("&Psi;", "\u03A8");    //  GREEK CAPITAL LETTER PSI
		specialCharMap.put("&Omega;", "\u03A9");    //  GREEK CAPITAL LETTER OMEGA
		specialCharMap.put("&alpha;", "\u03B1");    //  GREEK SMALL LETTER ALPHA
		specialCharMap.put("&beta;", "\u03B2");    //  GREEK SMALL LETTER BETA
		specialCharMap.put("&gamma;", "\u03B3");    //  GREEK SMALL LETTER GAMMA
		specialCharMap.put("&delta;", "\u03B4");    //  GREEK SMALL LETTER DELTA
		specialCharMap.put("&epsilon;", "\u03B5");    //  GREEK SMALL LETTER EPSILON
		specialCharMap.put("&zeta;", "\u03B6");    //  GREEK SMALL LETTER ZETA
		specialCharMap.put("&eta;", "\u03B7");    //  GREEK SMALL LETTER ETA
		specialCharMap.put("&theta;", "\u03B8");    //  GREEK SMALL LETTER THETA
		specialCharMap.put("&iota;", "\u03B9");    //  GREEK SMALL LETTER IOTA
		specialCharMap.put("&kappa;", "\u03BA");    //  GREEK SMALL LETTER KAPPA
		specialCharMap.put("&lambda;", "\u03BB");    //  GREEK SMALL LETTER LAMDA
		specialCharMap.put("&mu;", "\u03BC");    //  GREEK SMALL LETTER MU
		specialCharMap.put("&nu;", "\u03BD");    //  GREEK SMALL LETTER NU
		specialCharMap.put("&xi;", "\u03BE");    //  GREEK SMALL LETTER XI
		specialCharMap.put("&omicron;", "\u03BF");    //  GREEK SMALL LETTER OMICRON
		specialCharMap.put("&pi;", "\u03C0");    //  GREEK SMALL LETTER PI
		specialCharMap.put("&rho;", "\u03C1");    //  GREEK SMALL LETTER RHO
		specialCharMap.put("&sigmaf;", "\u03C2");    //  GREEK SMALL LETTER FINAL SIGMA
		specialCharMap.put("&sigma;", "\u03C3");    //  GREEK SMALL LETTER SIGMA
		specialCharMap.put("&tau;", "\u03C4");    //  GREEK SMALL LETTER TAU
		specialCharMap.put("&upsilon;", "\u03C5");    //   GREEK SMALL LETTER UPSILON
		specialCharMap.put("&phi;", "\u03C6");    //  GREEK SMALL LETTER PHI
		specialCharMap.put("&chi;", "\u03C7");    //  GREEK SMALL LETTER CHI
		specialCharMap.put("&psi;", "\u03C8");    //  GREEK SMALL LETTER PSI
		specialCharMap.put("&omega;", "\u03C9");    //  GREEK SMALL LETTER OMEGA
		specialCharMap.put("&thetasym;", "\u03D1");    //  GREEK THETA SYMBOL
		specialCharMap.put("&upsih;", "\u03D2");    //  GREEK UPSILON WITH HOOK SYMBOL
		specialCharMap.put("&piv;", "\u03D6");    //  GREEK PI SYMBOL
		specialCharMap.put("&OElig;", "\u0152");    //  LATIN CAPITAL LIGATURE OE
		specialCharMap.put("&oelig;", "\u0153");    //  LATIN SMALL LIGATURE OE
		specialCharMap.put("&Scaron;", "\u0160");    // LATIN CAPITAL LETTER S WITH CARON
		specialCharMap.put("&scaron;", "\u0161");    // LATIN SMALL LETTER S WITH CARON
		specialCharMap.put("&Yuml;", "\u0178");    // LATIN CAPITAL LETTER Y WITH DIAERESIS
		specialCharMap.put("&fnof;", "\u0192");    // LATIN SMALL LETTER F WITH HOOK
		specialCharMap.put("&circ;", "\u02C6");    // MODIFIER LETTER CIRCUMFLEX ACCENT
		specialCharMap.put("&tilde;", "\u02DC");    // SMALL TILDE
		specialCharMap.put("&ensp;", "\u2002");    //   EN SPACE
		specialCharMap.put("&emsp;", "\u2003");    //   EM SPACE
		specialCharMap.put("&thinsp;", "\u2009");    //   THIN SPACE
		specialCharMap.put("&zwnj;", "\u200C");    //   ZERO WIDTH NON-JOINER
		specialCharMap.put("&zwj;", "\u200D");    //   ZERO WIDTH JOINER
		specialCharMap.put("&lrm;", "\u200E");    //   LEFT-TO-RIGHT MARK
		specialCharMap.put("&rlm;", "\u200F");    //   RIGHT-TO-LEFT MARK
		// From here on, some names repeat earlier entries with the same values, so the later put
		// leaves the result unchanged.
		specialCharMap.put("&ndash;", "\u2013");   //   EN DASH
		specialCharMap.put("&mdash;", "\u2014");    //   EM DASH
		specialCharMap.put("&lsquo;", "\u2018");    //   LEFT SINGLE QUOTATION MARK
		specialCharMap.put("&rsquo;", "\u2019");    //    RIGHT SINGLE QUOTATION MARK
		specialCharMap.put("&sbquo;", "\u201A");    //     SINGLE LOW-9 QUOTATION MARK
		specialCharMap.put("&ldquo;", "\u201C");    //     LEFT DOUBLE QUOTATION MARK
		specialCharMap.put("&rdquo;", "\u201D");    //   RIGHT DOUBLE QUOTATION MARK
		specialCharMap.put("&bdquo;", "\u201E");    //   DOUBLE LOW-9 QUOTATION MARK
		specialCharMap.put("&dagger;", "\u2020");   //   DAGGER
		specialCharMap.put("&Dagger;", "\u2021");    //    DOUBLE DAGGER
		specialCharMap.put("&bull;", "\u2022");    //   BULLET
		specialCharMap.put("&hellip;", "\u2026");    //   HORIZONTAL ELLIPSIS
		specialCharMap.put("&permil;", "\u2030");    //   PER MILLE SIGN
		specialCharMap.put("&prime;", "\u2032");    //   PRIME
		specialCharMap.put("&Prime;", "\u2033");    //   DOUBLE PRIME
		specialCharMap.put("&lsaquo;", "\u2039");    //   SINGLE LEFT-POINTING ANGLE QUOTATION MARK
		specialCharMap.put("&rsaquo;", "\u203A");    //    SINGLE RIGHT-POINTING ANGLE QUOTATION MARK
		specialCharMap.put("&oline;", "\u203E");    //    OVERLINE
		specialCharMap.put("&euro;", "\u20AC");    //    EURO SIGN
		specialCharMap.put("&trade;", "\u2122");    //    TRADE MARK SIGN
		specialCharMap.put("&larr;", "\u2190");    //    LEFTWARDS ARROW
		specialCharMap.put("&uarr;", "\u2191");    //    UPWARDS ARROW
		specialCharMap.put("&rarr;", "\u2192");    //    RIGHTWARDS ARROW
		specialCharMap.put("&darr;", "\u2193");    //   DOWNWARDS ARROW
		specialCharMap.put("&harr;", "\u2194");    //    LEFT RIGHT ARROW
		specialCharMap.put("&crarr;", "\u21B5");    //    DOWNWARDS ARROW WITH CORNER LEFTWARDS
		specialCharMap.put("&lceil;", "\u2308");    //    LEFT CEILING
		specialCharMap.put("&rceil;", "\u2309");    //    RIGHT CEILING
		specialCharMap.put("&lfloor;", "\u230A");    //    LEFT FLOOR
		specialCharMap.put("&rfloor;", "\u230B");    //    RIGHT FLOOR
		specialCharMap.put("&loz;", "\u25CA");    //    LOZENGE
		specialCharMap.put("&spades;", "\u2660");    //    BLACK SPADE SUIT
		specialCharMap.put("&clubs;", "\u2663");    //    BLACK CLUB SUIT
		specialCharMap.put("&hearts;", "\u2665");    //    BLACK HEART SUIT
		specialCharMap.put("&diams;", "\u2666");    //    BLACK DIAMOND SUIT
	}

	/**
	* HTML 특수문자를 해독하여 평문으로 반환
	*
	* @param src    HTML 특수문자열을 포함하는 문장
	* @return    원문자열
	*/
	public String decode(String src) {
		if (src != null) {
			StringBuilder stobuf = new StringBuilder();
			int i = 0;
			// This matches '&', then one or more of '#', ASCII letters and digits, then ';'. An
			// entity without its closing semicolon, such as "&amp", is not matched and passes
			// through unchanged.
			Pattern p = Pattern.compile("&[#A-Za-z0-9]+;");
			Matcher m = p.matcher(src);

			// The text between matches is copied unchanged. For "a&lt;b", the loop appends "a" and
			// then "<", and the tail "b" is added after the loop.
			while (m.find()) {
				int start = m.start();
				int end = m.end();
				String group = m.group();
				stobuf.append(src.substring(i, start)).append(decodeChar(group));
				// i moves past the match, so the decoded text is never matched again.
				i = end;
			}

			// This appends whatever follows the last match. If nothing follows, nothing is
			// appended.
			if (i < src.length())
				stobuf.append(src.substring(i));

			return stobuf.toString();
		} else
			return null;
	}

	/**
	 * Lookup order: the named table first, then a decimal numeric reference. Anything else is
	 * returned as written, so unknown names survive decoding unchanged.
	 */
	private String decodeChar(String srcChar) {
		String dstChar = specialCharMap.get(srcChar);

		if (dstChar != null)
			return dstChar;
		else {
			int srcCount = srcChar.length();

			// 숫자 문자 참조(&#NNN;) 처리
			if (srcCount >= 2 && srcChar.charAt(1) == '#') {
				try {
					// The substring strips the leading "&#" and the trailing ';': "&#65;" gives
					// "65" and then "A". A hex form like "&#x41;" fails to parse, and "&#;" yields
					// an empty string. Both exceptions are caught, and the reference is kept
					// verbatim.
					int dec = Integer.parseInt(srcChar.substring(2, srcCount - 1));
					return new String(Character.toChars(dec));
				} catch (Exception ignore) {
				}
			}
		}

		// This is reached for unknown names and for numeric references that do not parse.
		return srcChar;
	}
}
