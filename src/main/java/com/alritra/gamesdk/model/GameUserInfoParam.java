/*
 * Holds the server and role details an integrating game reports about its current player, as an
 * immutable value produced by the nested Builder. A caller gets a Builder from newBuilder, chains
 * any of the with methods, and calls build, whose private constructor copies the five fields once;
 * nothing afterwards can change them. No field is checked or required, so any field that was never
 * set stays null.
 */
package com.alritra.gamesdk.model;

/**
 * 接入方配置用户信息参数
 */
public class GameUserInfoParam {
    /**
     * Private so that Builder.build is the only way to get an instance; reusing the builder
     * afterwards does not affect objects already built, because each one keeps its own field
     * values.
     */
    private GameUserInfoParam(Builder builder) {
        this.serverId = builder.serverId;
        this.serverName = builder.serverName;
        this.roleId = builder.roleId;
        this.roleName = builder.roleName;
        this.roleLevel = builder.roleLevel;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each with method overwrites its field and returns the same builder, so a later call for the
     * same field wins, and passing null clears it.
     */
    public static class Builder {

        private String serverId;
        private String serverName;
        private String roleId;
        private String roleName;
        private String roleLevel;

        public GameUserInfoParam build() {
            return new GameUserInfoParam(this);
        }

        public Builder withRoleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder withRoleLevel(String roleLevel) {
            this.roleLevel = roleLevel;
            return this;
        }

        public Builder withRoleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public Builder withServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder withServerName(String serverName) {
            this.serverName = serverName;
            return this;
        }
    }

    @Override
    public String toString() {
        // Unset fields print as the text null; for example, a serverId that was never set appears
        // as serverId='null'.
        return new StringBuilder()
                .append("GameUserInfoParam{serverId='").append(serverId).append('\'')
                .append(", serverName='").append(serverName).append('\'')
                .append(", roleId='").append(roleId).append('\'')
                .append(", roleName='").append(roleName).append('\'')
                .append(", roleLevel='").append(roleLevel).append('\'')
                .append("}")
                .toString();
    }

    /**
     * 服务器id
     */
    private String serverId;
    /**
     * 服务器名称
     */
    private String serverName;
    /**
     * 角色id
     */
    private String roleId;
    /**
     * 角色名称
     */
    private String roleName;
    /**
     * 角色等级
     */
    private String roleLevel;

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}
