package com.company.model;

/**
 * Element type of the list that Word.segment returns. Nothing fills or reads it yet.
 */
public class SimToken {
}
