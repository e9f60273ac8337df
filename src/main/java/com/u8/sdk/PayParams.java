/*
 * A plain data holder: each private field is set and read through its own accessor with no checks,
 * so a null, zero or empty value stays as it was given.
 */
package com.u8.sdk;

/**
 * One payment as the game asks for it; AppActivity fills it from the wrapper's pay JSON.
 */
public class PayParams {
	/**
	 * gameId alone is a public field and has no accessor.
	 */
	public String gameId;
	private String productId;
	/**
	 * Held as an int, so a fractional amount cannot be stored here.
	 */
	private int price;
	private String serverId;
	private String roleId;
	private String roleName;
	private String extension;
	private String spendType;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getSpendType() {
		return spendType;
	}

	public void setSpendType(String spendType) {
		this.spendType = spendType;
	}
}
