/*
 * Implements IChecker by returning null from all seven methods, so this module declares no name,
 * supported types, class names, manifest entries, assets, resources or meta-data to the checker.
 */
package com.valretix.room.valretix.check;

import com.valretix.core.check.IChecker;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 检查类
 * 此类是该模块的接口检查集成处
 */
public class ValretixCheck implements IChecker {

    @Override
    public String getName() {
        return null;
    }

    @Override
    public Collection<String> getSupportType() {
        return null;
    }

    @Override
    public Collection<String> getClassName() {
        return null;
    }

    @Override
    public Collection<String> getManifestDeclare() {
        return null;
    }

    @Override
    public Collection<String> getAssets() {
        return null;
    }

    @Override
    public Map<String, List<String>> getResource() {
        return null;
    }

    @Override
    public Collection<String> getMetaData() {
        return null;
    }
}
