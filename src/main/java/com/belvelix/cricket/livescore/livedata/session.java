/*
 * Holds six text values, two market rates, two session values, a favorite and an over, which a
 * live snapshot carries through its session field. The fields are public and each has a matching
 * getter and setter.
 */
package com.belvelix.cricket.livescore.livedata;

public class session{
	public String market_rate_1;
	public String market_rate_2;
	public String session_1;
	public String session_2;
	public String favorite;
	/**
	 * This over belongs to the session data and is kept apart from the over field of the snapshot
	 * that holds it.
	 */
	public String over;

	public String getMarket_rate_1() {
		return market_rate_1;
	}

	public void setMarket_rate_1(String market_rate_1) {
		this.market_rate_1 = market_rate_1;
	}

	public String getMarket_rate_2() {
		return market_rate_2;
	}

	public void setMarket_rate_2(String market_rate_2) {
		this.market_rate_2 = market_rate_2;
	}

	public String getSession_1() {
		return session_1;
	}

	public void setSession_1(String session_1) {
		this.session_1 = session_1;
	}

	public String getSession_2() {
		return session_2;
	}

	public void setSession_2(String session_2) {
		this.session_2 = session_2;
	}

	public String getFavorite() {
		return favorite;
	}

	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}

	public String getOver() {
		return over;
	}

	public void setOver(String over) {
		this.over = over;
	}

}
