/*
 * Groups the string names of categories as public constants with no state or methods, so code
 * holding one of these names can refer to the constant instead of repeating the literal.
 */
package com.renriRo.ranchManager.data.model;

public class RanchManagerCategories
{
  /**
   * Each value spells the constant's words in camel case, as CANINE_ANIMAL_CATEGORY holds
   * CanineAnimalCategory; HOME is the one name without the CATEGORY suffix, yet its value still
   * ends in Category.
   */
  public final static String HOME                  = "HomeCategory";
  public final static String CANINE_ANIMAL_CATEGORY = "CanineAnimalCategory";
  public final static String WILDLIFE_ANIMAL_CATEGORY = "WildlifeAnimalCategory";
  public final static String BEEF_ANIMAL_CATEGORY = "BeefAnimalCategory";
  public final static String SHEEP_ANIMAL_CATEGORY = "SheepAnimalCategory";
  public final static String GOAT_ANIMAL_CATEGORY = "GoatAnimalCategory";
  public final static String OWNER_CATEGORY = "OwnerCategory";
  public final static String CANINE_BREED_CATEGORY = "CanineBreedCategory";
  public final static String WILDLIFE_BREED_CATEGORY = "WildlifeBreedCategory";
  /**
   * Unlike the other breed constants, this value carries no species prefix.
   */
  public final static String BREED_CATEGORY = "BreedCategory";
  public final static String SHEEP_BREED_CATEGORY = "SheepBreedCategory";
  public final static String GOAT_BREED_CATEGORY = "GoatBreedCategory";
  public final static String JOURNAL_CATEGORY = "JournalCategory";
  public final static String LOCATION_CATEGORY = "LocationCategory";
  public final static String INVENTORY_CATEGORY = "InventoryCategory";
  public final static String FEED_CATEGORY = "FeedCategory";
  public final static String ACCOUNT_CATEGORY = "AccountCategory";
  public final static String EQUINE_ANIMAL_CATEGORY = "EquineAnimalCategory";
  public final static String EQUINE_BREED_CATEGORY = "EquineBreedCategory";
  public final static String CAMELID_ANIMAL_CATEGORY = "CamelidAnimalCategory";
  public final static String CAMELID_BREED_CATEGORY = "CamelidBreedCategory";
}
