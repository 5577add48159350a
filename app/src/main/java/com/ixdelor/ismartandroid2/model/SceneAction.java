/*
 * A scene action row; it adds no members to BaseModel.
 */
package com.ixdelor.ismartandroid2.model;

public class SceneAction extends BaseModel {
}
