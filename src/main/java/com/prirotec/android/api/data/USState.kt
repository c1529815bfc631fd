/*
 * Enumerates US states, DC, Guam and three Armed Forces codes, each with a numeric id, a display
 * name and a two-letter abbreviation, plus an UNKNOWN fallback.
 */
package com.prirotec.android.api.data

/**
 * Штаты Америки
 */
enum class USState(val id: Int, val stateName: String, val abbreviation: String) {

  /**
   * UNKNOWN's id of -1 is the only negative id, so it never clashes with a real entry, whose ids
   * cover 1 to 55 once each.
   */
  UNKNOWN(-1, "", ""),

  /**
   * Ids differ from ordinals, so code that maps to ids must read id, not ordinal(): ALABAMA has
   * ordinal 1 but id 3.
   */
  ALABAMA(3, "Alabama", "AL"),

  ALASKA(4, "Alaska", "AK"),

  ARIZONA(6, "Arizona", "AZ"),

  ARKANSAS(7, "Arkansas", "AR"),

  CALIFORNIA(8, "California", "CA"),

  COLORADO(9, "Colorado", "CO"),

  CONNECTICUT(10, "Connecticut", "CT"),

  DELAWARE(11, "Delaware", "DE"),

  DISTRICT_OF_COLUMBIA(12, "District of Columbia", "DC"),

  FLORIDA(13, "Florida", "FL"),

  GEORGIA(14, "Georgia", "GA"),

  GUAM(15, "Guam", "GU"),

  HAWAII(16, "Hawaii", "HI"),

  IDAHO(17, "Idaho", "ID"),

  ILLINOIS(18, "Illinois", "IL"),

  INDIANA(19, "Indiana", "IN"),

  IOWA(20, "Iowa", "IA"),

  KANSAS(21, "Kansas", "KS"),

  KENTUCKY(22, "Kentucky", "KY"),

  LOUISIANA(23, "Louisiana", "LA"),

  MAINE(24, "Maine", "ME"),

  MARYLAND(25, "Maryland", "MD"),

  MASSACHUSETTS(26, "Massachusetts", "MA"),

  MICHIGAN(27, "Michigan", "MI"),

  MINNESOTA(28, "Minnesota", "MN"),

  MISSISSIPPI(29, "Mississippi", "MS"),

  MISSOURI(30, "Missouri", "MO"),

  MONTANA(31, "Montana", "MT"),

  NEBRASKA(32, "Nebraska", "NE"),

  NEVADA(33, "Nevada", "NV"),

  NEW_HAMPSHIRE(34, "New Hampshire", "NH"),

  NEW_JERSEY(35, "New Jersey", "NJ"),

  NEW_MEXICO(36, "New Mexico", "NM"),

  NEW_YORK(37, "New York", "NY"),

  NORTH_CAROLINA(38, "North Carolina", "NC"),

  NORTH_DAKOTA(39, "North Dakota", "ND"),

  OHIO(40, "Ohio", "OH"),

  OKLAHOMA(41, "Oklahoma", "OK"),

  OREGON(42, "Oregon", "OR"),

  PENNSYLVANIA(43, "Pennsylvania", "PA"),

  RHODE_ISLAND(44, "Rhode Island", "RI"),

  SOUTH_CAROLINA(45, "South Carolina", "SC"),

  SOUTH_DAKOTA(46, "South Dakota", "SD"),

  TENNESSEE(47, "Tennessee", "TN"),

  TEXAS(48, "Texas", "TX"),

  UTAH(49, "Utah", "UT"),

  VERMONT(50, "Vermont", "VT"),

  VIRGINIA(51, "Virginia", "VA"),

  WASHINGTON(52, "Washington", "WA"),

  WEST_VIRGINIA(53, "West Virginia", "WV"),

  WISCONSIN(54, "Wisconsin", "WI"),

  WYOMING(55, "Wyoming", "WY"),

  /**
   * These entries are declared last yet hold ids 1, 2 and 5, so values() order is not id order.
   */
  ARMED_FORCES_AMERICAS(1, "AA (Armed Forces Americas)", "AA"),

  ARMED_FORCES_EUROPE(2, "AE (Armed Forces Europe)", "AE"),

  ARMED_FORCES_PACIFIC(5, "AP (Armed Forces Pacific)", "AP");

  /**
   * String templates and toString() give the abbreviation, such as "CA" for CALIFORNIA, so the
   * constant name has to be read from name.
   */
  override fun toString(): String = abbreviation

}
