/*
 * Gathers everything Gson parses for one pregnancy week: the current week, the week on each side,
 * general text, a baby section, images, articles and a to-do list. Gson fills each nested object
 * from the matching JSON object, so each one is only as complete as the response. Nothing is
 * derived or validated here. The getters hand back the same instances and lists Gson built, so a
 * change made through one shows up for every holder of this object.
 */
package com.valmerel.android.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PregnancyWeekData {

  @SerializedName("week")
  @Expose
  private PregnancyWeek week;
  /**
   * The JSON key is "prvs_week", and it uses the same type as next_week, so both neighbouring
   * weeks share one shape.
   */
  @SerializedName("prvs_week")
  @Expose
  private PregnancyNextWeek previousWeek;
  @SerializedName("next_week")
  @Expose
  private PregnancyNextWeek nextWeek;
  @SerializedName("general")
  @Expose
  private String general;
  @SerializedName("baby")
  @Expose
  private PregnancyBaby baby;
  @SerializedName("powered_by")
  @Expose
  private String poweredBy;
  /**
   * Starts null and stays null when the key is absent, so check it before iterating. An empty JSON
   * array gives an empty list instead.
   */
  @SerializedName("images")
  @Expose
  private ArrayList<String> images = null;
  @SerializedName("articles")
  @Expose
  private ArrayList<PregnancyArticle> articles = null;
  @SerializedName("todo")
  @Expose
  private ArrayList<PregnancyTodo> todo = null;

  public PregnancyWeek getWeek() {
    return week;
  }

  public void setWeek(PregnancyWeek week) {
    this.week = week;
  }

  public PregnancyNextWeek getPreviousWeek() {
    return previousWeek;
  }

  public void setPreviousWeek(PregnancyNextWeek previousWeek) {
    this.previousWeek = previousWeek;
  }

  public PregnancyNextWeek getNextWeek() {
    return nextWeek;
  }

  public void setNextWeek(PregnancyNextWeek nextWeek) {
    this.nextWeek = nextWeek;
  }

  public String getGeneral() {
    return general;
  }

  public void setGeneral(String general) {
    this.general = general;
  }

  public PregnancyBaby getBaby() {
    return baby;
  }

  public void setBaby(PregnancyBaby baby) {
    this.baby = baby;
  }

  public String getPoweredBy() {
    return poweredBy;
  }

  public void setPoweredBy(String poweredBy) {
    this.poweredBy = poweredBy;
  }

  public ArrayList<String> getImages() {
    return images;
  }

  public void setImages(ArrayList<String> images) {
    this.images = images;
  }

  public ArrayList<PregnancyArticle> getArticles() {
    return articles;
  }

  public void setArticles(ArrayList<PregnancyArticle> articles) {
    this.articles = articles;
  }

  public ArrayList<PregnancyTodo> getTodo() {
    return todo;
  }

  public void setTodo(ArrayList<PregnancyTodo> todo) {
    this.todo = todo;
  }

}
