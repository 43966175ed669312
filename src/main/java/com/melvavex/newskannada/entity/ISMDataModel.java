/*
 * Marker interface that extends Serializable and declares no methods of its own.
 */
package com.melvavex.newskannada.entity;

import java.io.Serializable;

public interface ISMDataModel extends Serializable {
}
