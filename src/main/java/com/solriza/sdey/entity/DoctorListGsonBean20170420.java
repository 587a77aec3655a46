/*
 * Declares an empty class with no fields or methods.
 */
package com.solriza.sdey.entity;

public class DoctorListGsonBean20170420 {
}
