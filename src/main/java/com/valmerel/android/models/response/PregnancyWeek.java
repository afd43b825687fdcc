/*
 * Carries one week's entry of pregnancy progress as parsed by Gson: numeric week, day, start and
 * end values, a display text and a color string. All values are boxed, so absent keys read back as
 * null.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PregnancyWeek {

  @SerializedName("week")
  @Expose
  private Long week;
  @SerializedName("day")
  @Expose
  private Long day;
  @SerializedName("week_text")
  @Expose
  private String weekText;
  @SerializedName("start")
  @Expose
  private Long start;
  @SerializedName("end")
  @Expose
  private Long end;


  /**
   * Kept as the raw string from the JSON, and nothing here checks or parses its format before a
   * caller uses it.
   */
  @SerializedName("color")
  @Expose
  private String color;


  public String getColor() {
    return color;
  }

  public void setColor(String color) {
    this.color = color;
  }


  public Long getWeek() {
    return week;
  }

  public void setWeek(Long week) {
    this.week = week;
  }

  public Long getDay() {
    return day;
  }

  public void setDay(Long day) {
    this.day = day;
  }

  public String getWeekText() {
    return weekText;
  }

  public void setWeekText(String weekText) {
    this.weekText = weekText;
  }

  public Long getStart() {
    return start;
  }

  public void setStart(Long start) {
    this.start = start;
  }

  public Long getEnd() {
    return end;
  }

  public void setEnd(Long end) {
    this.end = end;
  }

}
