/*
 * Lists what one channel needs to be integrated: its name, supported types, classes, manifest
 * entries, assets, resources as lists under string keys, and meta-data.
 */
package com.valretix.core.check;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 一个渠道集成所需的内容：类、清单声明、assets、资源和 meta-data
 */
public interface IChecker {

    String getName();

    Collection<String> getSupportType();

    Collection<String> getClassName();

    Collection<String> getManifestDeclare();

    Collection<String> getAssets();

    Map<String, List<String>> getResource();

    Collection<String> getMetaData();
}
