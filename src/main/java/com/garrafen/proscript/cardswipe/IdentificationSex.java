package com.garrafen.proscript.cardswipe;

/**
 * Defines the gender/sex of the cardholder, as noted by the ID.
 */
public enum IdentificationSex {
    MALE, FEMALE;
}
